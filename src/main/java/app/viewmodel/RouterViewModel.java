/*
 * Turns a stored Router into one of five one-shot navigation events that the view observes.
 * setRouter must come before navigate(). navigate() does nothing while no router is set or the
 * router is not a redirection. It also keeps the router, so a second call emits the same event
 * again.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.Router;
import net.selrovia.medicamentos.model.medicamento.Medicamento;

public class RouterViewModel extends ViewModel {

    private Router router;
    private final MutableLiveEvent<Medicamento> medicamentoEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Laboratorio> laboratorioEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> favoritosEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> novidadesEvent = new MutableLiveEvent<>();
    private final MutableLiveEvent<Void> pesquisaEvent = new MutableLiveEvent<>();

    public LiveEvent<Void> getFavoritosEvent() {
        return favoritosEvent;
    }

    public LiveEvent<Laboratorio> getLaboratorioEvent() {
        return laboratorioEvent;
    }

    public LiveEvent<Medicamento> getMedicamentoEvent() {
        return medicamentoEvent;
    }

    public LiveEvent<Void> getNovidadesEvent() {
        return novidadesEvent;
    }

    public LiveEvent<Void> getPesquisaEvent() {
        return pesquisaEvent;
    }

    public void setRouter(Router router) {
        this.router = router;
    }

    public void navigate() {
        if (router != null && router.isRedirection()) {
            // Router types outside these five cases match no branch and emit nothing.
            switch (router.getRouterType()) {
                case LABORATORIO:
                    // Laboratory and medicine targets carry their object through postValue, while
                    // the three screens without data fire call() with no value.
                    laboratorioEvent.postValue(router.getLaboratorio());
                    break;
                case MEDICAMENTO:
                    medicamentoEvent.postValue(router.getMedicamento());
                    break;
                case FAVORITOS:
                    favoritosEvent.call();
                    break;
                case NOVIDADES:
                    novidadesEvent.call();
                    break;
                case PESQUISA:
                    pesquisaEvent.call();
                    break;
            }
        }
    }

}
