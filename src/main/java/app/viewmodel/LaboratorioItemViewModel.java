/*
 * Wraps a single Laboratorio for a list row. It supplies the display name, the logo URL and a
 * placeholder drawable, and refresh emits the laboratory through a one-shot event.
 */
package app.viewmodel;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;

import util.StringUtils;

public class LaboratorioItemViewModel {
    private final MutableLiveEvent<Laboratorio> laboratorioEvent;
    private final Laboratorio laboratorio;

    public LaboratorioItemViewModel(Laboratorio laboratorio) {
        this.laboratorio = laboratorio;
        this.laboratorioEvent = new MutableLiveEvent<>();
    }

    public void refresh() {
        laboratorioEvent.setValue(laboratorio);
    }

    public LiveEvent<Laboratorio> getLaboratorioEvent() {
        return laboratorioEvent;
    }

    public String getLogoUrl() {
        // A null laboratory or a null logo gives a null URL. Otherwise the T120 variant of the
        // logo is used.
        return laboratorio != null && laboratorio.getLogo() != null
                ? laboratorio.getLogo().getT120() : null;
    }

    public String getNome() {
        // Nome fantasia is preferred, with razão social used when it is empty. A null laboratory
        // gives "".
        return laboratorio != null ? StringUtils.isEmpty(laboratorio.getNomeFantasia()) ?
                laboratorio.getRazaoSocial() : laboratorio.getNomeFantasia() : "";
    }

    public int getPlaceholderLogo() {
        return R.drawable.laboratorio_sem_logo;
    }
}
