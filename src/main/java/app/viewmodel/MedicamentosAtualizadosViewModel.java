/*
 * Loads the updated medicines for one fixed date and exposes them as MedicamentoItem rows. load
 * and refresh both call fetchUpdatedMedicamentos with that date, but they use separate callbacks
 * and flags: loadCallback drives loading and error, and refreshCallback drives refreshing. One
 * shared observer is attached to every item that is built or restored, and it forwards each item's
 * Medicamento to medicamentoEvent for the screen. A constructor flag skips the first request when
 * the state is being restored. onResume re-attaches the observers and restarts an interrupted
 * load.
 */
package app.viewmodel;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import repository.MedicamentoRepository;
import app.repository.ResultCallback;
import app.persist.Persisted;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;

/**
 * Loads the Medicamento list for one date and republishes any item's event as medicamentoEvent. It
 * supports a first load and a separate refresh.
 */
public class MedicamentosAtualizadosViewModel extends BaseViewModel {

    private final MedicamentoRepository repository;

    /**
     * loading is persisted so that onResume can tell a load was cut off. refreshing is not
     * persisted, so an interrupted refresh is not resumed.
     */
    @Persisted
    private final MutableLiveData<Boolean> loading;
    private final MutableLiveData<Boolean> refreshing;
    /**
     * Set at construction and sent unchanged with every load and refresh request.
     */
    @Persisted
    private final Date data;
    @Persisted
    private final MutableLiveData<List<MedicamentoItem>> items;
    @Persisted
    private final MutableLiveData<ErrorResponse> error;
    /**
     * One-shot event fed by every item's own event through medicamentoObserver.
     */
    private final MutableLiveEvent<Medicamento> medicamentoEvent;

    public MedicamentosAtualizadosViewModel(MedicamentoRepository repository, Date data, boolean loaded) {
        this.repository = repository;
        this.data = data;
        this.items = new MutableLiveData<>();
        this.error = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.refreshing = new MutableLiveData<>();
        this.medicamentoEvent = new MutableLiveEvent<>();
        // When loaded is true, the items are expected from persisted state and no request is made.
        if(!loaded) {
            load();
        }
    }

    /**
     * Every item gets the same observer instance, so all rows report to one place.
     */
    private void observeItem(MedicamentoItem item) {
        item.getMedicamentoEvent().observeForever(medicamentoObserver);
    }

    /**
     * A null list, as before any load has finished, is skipped.
     */
    private void observeItems(List<MedicamentoItem> items) {
        if(nonNull(items)) {
            for (MedicamentoItem item : items) {
                observeItem(item);
            }
        }
    }

    /**
     * Refresh errors leave the current list as it is; only the first load sets error.
     */
    private final ResultCallback<List<Medicamento>> refreshCallback = new ResultCallback<List<Medicamento>>() {

        @Override
        public void onFinish() {
            refreshing.setValue(false);
        }

        @Override
        public void onStart() {
            notifyListener();
        }

        @Override
        public void onError(ErrorResponse response) {

        }

        @Override
        public void onSuccess(List<Medicamento> response) {
            // The reply replaces the whole list rather than being merged with the current rows.
            items.setValue(toItems(response));
        }
    };

    private final ResultCallback<List<Medicamento>> loadCallback = new ResultCallback<List<Medicamento>>() {

        @Override
        public void onFinish() {
            loading.setValue(false);
        }

        @Override
        public void onStart() {
            notifyListener();
        }

        @Override
        public void onError(ErrorResponse response) {
            error.setValue(response);
        }

        @Override
        public void onSuccess(List<Medicamento> response) {
            items.setValue(toItems(response));
        }
    };

    /**
     * For example, a reply of three medicines gives three new items, and each one is observed
     * before the list is published.
     */
    private List<MedicamentoItem> toItems(List<Medicamento> medicamentos) {
        // A null response gives an empty list, so observers never receive null from a reply.
        if(isNull(medicamentos)) return new ArrayList<>();
        List<MedicamentoItem> itens = new ArrayList<>();
        for(Medicamento bula : medicamentos) {
            MedicamentoItem item = new MedicamentoItem(bula);
            // Each new item is observed forever, so an event from any row reaches
            // medicamentoEvent.
            observeItem(item);
            itens.add(item);
        }
        return itens;
    }

    /**
     * error is cleared first so that a retry starts without the previous failure showing.
     */
    private void showLoading() {
        error.setValue(null);
        loading.setValue(true);
    }

    @Override
    public void onResume() {
        // Observers are attached again to restored items. A persisted loading value of true means
        // the load was interrupted, so it runs again.
        observeItems(items.getValue());
        // A null value counts as not loading, so a model that never started a load makes no
        // request here.
        if(nonNull(loading.getValue()) && loading.getValue()) {
            load();
        }
    }

    /**
     * Field initialisers run before the constructor body, so this observer already exists when the
     * constructor's load delivers items.
     */
    private final Observer<Medicamento> medicamentoObserver = new Observer<Medicamento>() {
        @Override
        public void onChanged(Medicamento medicamento) {
            medicamentoEvent.setValue(medicamento);
        }
    };

    /**
     * Also serves as a retry, because it clears error and raises loading before each request.
     */
    public void load() {
        showLoading();
        repository.fetchUpdatedMedicamentos(data, loadCallback);
    }

    public MutableLiveEvent<Medicamento> getMedicamentoEvent() {
        return medicamentoEvent;
    }

    public LiveData<ErrorResponse> getError() {
        return error;
    }

    public LiveData<List<MedicamentoItem>> getItems() {
        return items;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getRefreshing() {
        return refreshing;
    }

    public void refresh() {
        // While the first load is running, a refresh is refused and its indicator is reset at
        // once. Otherwise the load spinner is hidden in favour of the refresh indicator.
        if(nonNull(loading.getValue()) && loading.getValue()) {
            refreshing.setValue(false);
        } else {
            loading.setValue(false);
            refreshing.setValue(true);
            repository.fetchUpdatedMedicamentos(data, refreshCallback);
        }
    }
}
