/*
 * Pages through the medicines of one laboratory, requesting 20 at a time by codigo or UID. It
 * exposes them as MedicamentoItem LiveData, along with loading, loading-more and error state. The
 * first-page callback replaces the list. The next-page callback increments page and appends. Both
 * set hasMore from whether the page came back full, and that flag gates loadNextPage. Each item's
 * event is forwarded to medicamentoEvent, and onResume rewires the items and resends whichever
 * request was still pending.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;

import app.persist.Persisted;
import repository.MedicamentoRepository;
import app.repository.ResultCallback;

public class MedicamentoListViewModel extends BaseViewModel {
    /**
     * Besides being the request size, this is the threshold for hasMore.
     */
    private final int pageSize = 20;

    private final MedicamentoRepository repository;

    /**
     * Number of the last page loaded successfully. It is set to 1 when a first page is requested
     * and goes up only when a next page succeeds.
     */
    @Persisted
    private int page;

    /**
     * Starts false, so loadNextPage does nothing until a full first page arrives.
     */
    @Persisted
    private boolean hasMore;

    @Persisted
    private final Laboratorio laboratorio;

    @Persisted
    private final MutableLiveData<Boolean> loading;

    @Persisted
    private final MutableLiveData<Boolean> loadingMore;

    @Persisted
    private final MutableLiveData<List<MedicamentoItem>> medicamentos;

    @Persisted
    private final MutableLiveData<ErrorResponse> error;

    private final MutableLiveEvent<Medicamento> medicamentoEvent;

    public MedicamentoListViewModel(MedicamentoRepository repository, Laboratorio laboratorio, boolean restore) {
        this.repository = repository;
        this.laboratorio = laboratorio;
        this.loading = new MutableLiveData<>();
        this.loadingMore = new MutableLiveData<>();
        this.medicamentos = new MutableLiveData<>();
        this.error = new MutableLiveData<>();
        this.medicamentoEvent = new MutableLiveEvent<>();

        // When restoring, no request is sent and loadingMore is left without a value.
        if(!restore) {
            this.loadingMore.setValue(false);
            loadFirstPage();
        }
    }

    private final ResultCallback<List<Medicamento>> firstPageCallback = new ResultCallback<List<Medicamento>>() {
        @Override public void onFinish() { loading.setValue(false); }
        @Override public void onStart() { notifyListener(); }
        @Override public void onError(ErrorResponse error) { MedicamentoListViewModel.this.error.setValue(error); }
        @Override public void onSuccess(List<Medicamento> medicamentos) {
            // A first page, as after a refresh, replaces the list.
            appendItems(medicamentos, true);
            updateHasMore(medicamentos);
        }
    };

    private final ResultCallback<List<Medicamento>> nextPageCallback = new ResultCallback<List<Medicamento>>() {
        @Override public void onFinish() { loadingMore.setValue(false); }
        @Override public void onStart() { notifyListener(); }
        @Override public void onError(ErrorResponse error) { MedicamentoListViewModel.this.error.setValue(error); }
        @Override public void onSuccess(List<Medicamento> medicamentos) {
            // Example: after the first page, page is 1, so loadNextPage asks for page 2. Only this
            // success moves page to 2. An error leaves page unchanged, so the next call asks for
            // page 2 again.
            page++;
            appendItems(medicamentos, false);
            updateHasMore(medicamentos);
        }
    };

    /**
     * Copies the current items into a new list and appends, so setValue delivers a new instance.
     * Each new item is wired to medicamentoEvent. A null page adds nothing. With replace set (a
     * first page), the current items are left out.
     */
    private void appendItems(List<Medicamento> medicamentos, boolean replace) {
        List<MedicamentoItem> items = new ArrayList<>();
        if(!replace && MedicamentoListViewModel.this.medicamentos.getValue() != null) {
            items.addAll(MedicamentoListViewModel.this.medicamentos.getValue());
        }

        if(medicamentos != null) {
            for (Medicamento medicamento : medicamentos) {
                MedicamentoItem item = new MedicamentoItem(medicamento);
                observeItem(item);
                items.add(item);
            }
        }
        MedicamentoListViewModel.this.medicamentos.setValue(items);
    }

    private void startFirstPage() {
        // page is reset before the request, so the first-page call always asks for page 1, even
        // after several next pages.
        page = 1;
        error.setValue(null);
        loading.setValue(true);
    }

    private void updateHasMore(List<Medicamento> medicamentos) {
        // Example: 20 items set hasMore true, while 7 items or null set it false. If the last page
        // holds exactly 20 items, one more request follows and comes back short.
        hasMore = medicamentos != null && medicamentos.size() >= pageSize;
    }

    private final Observer<Medicamento> medicamentoObserver = new Observer<Medicamento>() {
        @Override
        public void onChanged(Medicamento medicamento) {
            medicamentoEvent.setValue(medicamento);
        }
    };

    private void observeItem(MedicamentoItem item) {
        item.getMedicamentoEvent().observeForever(medicamentoObserver);
    }

    private void observeItems(List<MedicamentoItem> items) {
        if(items != null) {
            for (MedicamentoItem item : items) {
                observeItem(item);
            }
        }
    }


    private void requestPage(int page, int pageSize, ResultCallback callback) {
        // laboratorio must be non-null, because both branches read from it. codigo is preferred,
        // and the UID is used only when codigo is null.
        if(laboratorio.getCodigo() != null) {
            repository.listByLaboratorio(laboratorio.getCodigo(), page, pageSize, callback);
        }
        else {
            repository.listByLaboratorioUid(laboratorio.getUID(), page, pageSize, callback);
        }
    }

    private void loadFirstPage() {
        startFirstPage();
        requestPage(page, pageSize, firstPageCallback);
    }

    public void refresh() {
        loadFirstPage();
    }

    @Override
    public void onResume() {
        // Wires every item currently held to medicamentoObserver again before any request resumes.
        observeItems(medicamentos.getValue());

        // A pending first page takes precedence, because reloading it replaces the whole list
        // anyway.
        if(loading.getValue() != null && loading.getValue()) {
            loadFirstPage();
        }
        else if(loadingMore.getValue() != null && loadingMore.getValue()) {
            loadNextPage();
        }
    }

    public void loadNextPage() {
        if(hasMore) {
            loadingMore.setValue(true);
            // Asks for the page after the last one loaded. page itself changes only in the success
            // callback.
            requestPage(this.page+1, pageSize, nextPageCallback);
        }
    }

    public LiveEvent<Medicamento> getMedicamentoEvent() {
        return medicamentoEvent;
    }

    public LiveData<ErrorResponse> getError() {
        return error;
    }

    public LiveData<List<MedicamentoItem>> getItems() {
        return medicamentos;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getLoadingMore() {
        return loadingMore;
    }
}
