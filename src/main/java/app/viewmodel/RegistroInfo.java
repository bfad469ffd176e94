/*
 * Wraps a Medicamento that may be null for the registration section, turning each field into a
 * null-guarded getter with a matching has* check. The type text and the icon both depend on
 * hasTipo, so a missing type gives null text and an icon of 0.
 */
package app.viewmodel;

import net.selrovia.medicamentos.model.medicamento.Medicamento;

import util.DateFormatter;

/**
 * Read-only view of a medicine's registration: name, type with its icon, Anvisa approval date and
 * prescription kind. Missing parts give false has* checks.
 */
public class RegistroInfo {

    private final Medicamento medicamento;

    public RegistroInfo(Medicamento medicamento) {
        this.medicamento = medicamento;
    }

    public String getNome() {
        return medicamento != null ? medicamento.getNome() : null;
    }

    public boolean hasNome() {
        return getNome() != null;
    }

    public boolean hasTipo() {
        return medicamento != null && medicamento.getTipoMedicamento() != null;
    }

    public String getTipo() {
        return hasTipo() ? medicamento.getTipoMedicamento().getTipo() : null;
    }

    /**
     * Returns 0 as the value for a missing type, in place of a resource id.
     */
    public int getTipoIcone() {
        return hasTipo() ? medicamento.getTipoMedicamento().getIconResId() : 0;
    }

    public boolean hasDataAprovacao() {
        return medicamento != null && medicamento.getDataAprovacaoAnvisa() != null;
    }

    /**
     * The approval date as dd/MM/yyyy.
     */
    public String getDataAprovacao() {
        return hasDataAprovacao() ? DateFormatter.format(medicamento.getDataAprovacaoAnvisa(), "dd/MM/yyyy") : null;
    }

    /**
     * The prescription kind comes from getTipoReceita, and it is null when there is no medicine.
     */
    public String getReceituario() {
        return medicamento != null ? medicamento.getTipoReceita() : null;
    }

    public boolean hasReceituario() {
        return getReceituario() != null;
    }
}
