/*
 * Flattens a Medicamento into the strings, flags and resource ids that a list row displays, and
 * carries an event that republishes the original Medicamento when publishMedicamento is called.
 * All values are copied once in the constructor, so later changes to the Medicamento do not show
 * here. The has methods let the row hide parts that are absent or blank.
 */
package app.viewmodel;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import java.io.Serializable;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.medicamento.Medicamento;

public class MedicamentoItem implements Serializable {

    private final MutableLiveEvent<Medicamento> medicamentoEvent = new MutableLiveEvent<>();

    private Medicamento medicamento;

    private Long codigo;
    private String nome;
    private String principiosAtivos;
    private String equivalencias;
    private String logoUrl;
    private String laboratorioNome;
    private boolean favorito;
    private int tipoIconRes;
    private int tipoIconDescRes;
    private int placeholderRes;

    public MedicamentoItem(Medicamento medicamento) {
        // A null Medicamento leaves every field at its default: null strings, zero resource ids,
        // favorito false and no placeholder; publishMedicamento then publishes null.
        if(isNull(medicamento)) return;
        this.medicamento = medicamento;
        this.codigo = medicamento.getCodigo();
        this.nome = medicamento.getNome();
        this.favorito = medicamento.isFavorito();
        // The placeholder is set for every non-null Medicamento, whether or not a logo URL is
        // found below.
        this.placeholderRes = R.drawable.laboratorio_sem_logo;
        // Type icon and description stay 0 when the type is missing, which hasTipoIcon and
        // hasTipoIconDescription read as absent.
        if(nonNull(medicamento.getTipoMedicamento())) {
            this.tipoIconRes = medicamento.getTipoMedicamento().getIconResId();
            this.tipoIconDescRes = medicamento.getTipoMedicamento().getIconContentDescription();
        }
        if(nonNull(medicamento.getLaboratorio())) {
            this.laboratorioNome = medicamento.getLaboratorio().getNomeFantasia();
            if (nonNull(medicamento.getLaboratorio().getLogo())) {
                // Only the T120 logo variant is used; without a laboratory or a logo, logoUrl
                // stays null.
                this.logoUrl = medicamento.getLaboratorio().getLogo().getT120();
            }
        }
        if(nonNull(medicamento.getFarmacologia())) {
            this.principiosAtivos = medicamento.getFarmacologia().getConcatenatedPrincipiosAtivos();
        }
        if(nonNull(medicamento.getEquivalenciaFarmaceutica())) {
            this.equivalencias = medicamento.getEquivalenciaFarmaceutica().getConcatenatedEquivalencias();
        }
    }

    public void publishMedicamento() {
        medicamentoEvent.setValue(this.medicamento);
    }

    public LiveEvent<Medicamento> getMedicamentoEvent() {
        return medicamentoEvent;
    }



    public Long getCodigo() {
        return codigo;
    }

    public String getEquivalencias() { return equivalencias; }

    public int getTipoIconDescription() { return tipoIconDescRes ; }

    public int getTipoIconRes() {
        return tipoIconRes;
    }

    public String getLaboratorioNome() {
        return laboratorioNome;
    }

    public int getPlaceholderRes() {
        return this.placeholderRes;
    }

    public String getPrincipiosAtivos() {
        return principiosAtivos;
    }

    public String getNome() {
        return nome;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean hasEquivalencias() {
        // Whitespace-only text counts as absent, here and in the other text checks below.
        return nonNull(equivalencias) && !equivalencias.trim().isEmpty();
    }

    public boolean hasTipoIconDescription() {
        return tipoIconDescRes != 0;
    }

    public boolean hasTipoIcon() {
        // The icon counts as present only when its id is positive, while any nonzero value counts
        // for the description.
        return tipoIconRes > 0;
    }

    public boolean hasLaboratorio() {
        return nonNull(laboratorioNome) && !laboratorioNome.trim().isEmpty();
    }

    public boolean hasPrincipios() {
        return nonNull(principiosAtivos) && !principiosAtivos.trim().isEmpty();
    }

    public boolean hasNome() {
        return nonNull(nome) && !nome.trim().isEmpty();
    }

    public boolean isFavorito() { return favorito; }

    public void setFavorito(boolean favorito) {
        // Changes only this item's flag; the wrapped Medicamento is left as it was.
        this.favorito = favorito;
    }
}
