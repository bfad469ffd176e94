/*
 * Fetches the medicines new since one date fixed at construction and publishes them as
 * MedicamentoItem rows. load and loadMore both call fetchNovos with that date. load uses
 * loadObserver, which drives loading and error, and loadMore uses loadMoreObserver, which drives
 * loadingMore and drops failures. Each row's event reaches medicamentoEvent through one shared
 * observer, attached when the row is built or restored. The restore flag skips the first request,
 * and onResume restarts a load whose persisted loading flag was still true.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.persist.Persisted;
import repository.MedicamentoRepository;
import app.repository.ResultCallback;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;

/**
 * Lists the medicines new since one fixed date and relays item taps as a medicine event.
 */
public class NovosMedicamentosViewModel extends BaseViewModel {
    private final MedicamentoRepository repository;

    /**
     * Persisted with the rest of the state, so a restored model queries the same date.
     */
    @Persisted
    private final Date date;
    @Persisted
    private final MutableLiveData<List<MedicamentoItem>> items;
    @Persisted
    private final MutableLiveData<ErrorResponse> error;
    @Persisted
    private final MutableLiveData<Boolean> loading;
    /**
     * Not persisted, so a loadMore that was cut off is not restarted by onResume.
     */
    private final MutableLiveData<Boolean> loadingMore;
    private final MutableLiveEvent<Medicamento> medicamentoEvent;

    /**
     * Field initialisers run before the constructor body, so this observer already exists when the
     * constructor's load returns items.
     */
    private final Observer<Medicamento> medicamentoObserver = new Observer<Medicamento>() {
        @Override
        public void onChanged(Medicamento medicamento) {
            medicamentoEvent.setValue(medicamento);
        }
    };
    /**
     * Both loads request the same date, and a loadMore result replaces the whole list rather than
     * appending to it. Its errors are ignored, unlike those of loadObserver.
     */
    private final ResultCallback<List<Medicamento>> loadMoreObserver = new ResultCallback<List<Medicamento>>() {
        @Override
        public void onFinish() {
            NovosMedicamentosViewModel.this.loadingMore.setValue(Boolean.FALSE);
        }

        @Override
        public void onSuccess(List<Medicamento> result) {
            NovosMedicamentosViewModel.this.items.setValue(toItems(result));
        }

        @Override
        public void onError(ErrorResponse error) {}

        @Override
        public void onStart() {
            notifyListener();
        }
    };
    /**
     * A failure stays in error until the next load or retry clears it in resetState.
     */
    private final ResultCallback<List<Medicamento>> loadObserver = new ResultCallback<List<Medicamento>>() {
        @Override
        public void onFinish() {
            NovosMedicamentosViewModel.this.loading.setValue(Boolean.FALSE);
        }

        @Override
        public void onSuccess(List<Medicamento> result) {
            NovosMedicamentosViewModel.this.items.setValue(toItems(result));
        }

        @Override
        public void onError(ErrorResponse error) {
            NovosMedicamentosViewModel.this.error.setValue(error);
        }

        @Override
        public void onStart() {
            notifyListener();
        }
    };

    /**
     * When restore is true, items, error and loading are expected from persisted state, so no
     * request is made here.
     */
    public NovosMedicamentosViewModel(MedicamentoRepository repository, Date date, boolean restore) {
        this.repository = repository;
        this.date = date;

        this.items = new MutableLiveData<>();
        this.error = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.loadingMore = new MutableLiveData<>();
        this.medicamentoEvent = new MutableLiveEvent<>();

        if (!restore) {
            load();
        }
    }

    private void observeItem(MedicamentoItem item) {
        item.getMedicamentoEvent().observeForever(medicamentoObserver);
    }

    private void observeItems(List<MedicamentoItem> items) {
        if (items != null) {
            for (MedicamentoItem item : items) {
                observeItem(item);
            }
        }
    }

    /**
     * A null result gives an empty list, so items is never set to null from a callback. Each item
     * is subscribed to taps before it is published.
     */
    private List<MedicamentoItem> toItems(List<Medicamento> data) {
        if (data == null) {
            return new ArrayList<>();
        }

        List<MedicamentoItem> items = new ArrayList<>();
        for (Medicamento medicamento : data) {
            MedicamentoItem item = new MedicamentoItem(medicamento);
            observeItem(item);
            items.add(item);
        }
        return items;
    }

    /**
     * The old error is cleared before loading starts, so a retry does not show the previous
     * failure.
     */
    private void resetState() {
        error.setValue(null);
        loading.setValue(Boolean.TRUE);
    }

    /**
     * Restored items are subscribed to taps again, and a load left unfinished is restarted.
     */
    @Override
    public void onResume() {
        observeItems(this.items.getValue());

        // A null value counts as not loading, so a model that never started a load stays idle.
        if (loading.getValue() != null && loading.getValue()) {
            load();
        }
    }

    /**
     * Used for both the first load and retries. Each call clears the old error and raises loading
     * before the request goes out.
     */
    public void load() {
        resetState();
        repository.fetchNovos(date, loadObserver);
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

    public LiveData<Boolean> getLoadingMore() {
        return loadingMore;
    }

    /**
     * While the initial load runs, only the loadingMore flag is cleared and no request starts.
     */
    public void loadMore() {
        if (this.loading.getValue() != null && this.loading.getValue()) {
            this.loadingMore.setValue(Boolean.FALSE);
        } else {
            // The main spinner is forced off so that only the loadingMore indicator shows.
            this.loading.setValue(Boolean.FALSE);
            this.loadingMore.setValue(Boolean.TRUE);
            repository.fetchNovos(date, loadMoreObserver);
        }
    }
}
