/*
 * Loads the user's favourite medicamentos from MedicamentoRepository, wraps each in a
 * MedicamentoItem and publishes the list in resultados. Three callbacks share this state.
 * nextPageCallback serves loadFirstPage and firstPageCallback serves refresh, and both replace the
 * list and set page to 2. moreCallback appends to the list and advances page. Each callback clears
 * its own flag in onFinish, and refresh and loadMore read those flags before sending a request.
 * onResume reattaches item observers and restarts a request that was running when the state was
 * saved. updateFavorito edits the list locally when a favourite changes.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import app.persist.Persisted;
import repository.MedicamentoRepository;
import app.repository.ResultCallback;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;

/**
 * Paged list of medicamentos, LIMIT per page. page holds the next page to request and only
 * advances on a successful reply.
 */
public class FavoritosViewModel extends BaseViewModel {

    /**
     * Page size, also used as the threshold for hasMore.
     */
    private static final int LIMIT = 20;

    /**
     * A single event for the whole list. Every item's event is forwarded into it.
     */
    private final MutableLiveEvent<Medicamento> medicamentoEvent = new MutableLiveEvent<>();

    private final MedicamentoRepository repository;
    @Persisted
    private final MutableLiveData<List<MedicamentoItem>> resultados;
    @Persisted
    private final MutableLiveData<ErrorResponse> erro;
    /**
     * Not persisted, unlike the other flags, so it is null after a restore.
     */
    private final MutableLiveData<Boolean> loadingFirst;
    @Persisted
    private final MutableLiveData<Boolean> refreshing;
    @Persisted
    private final MutableLiveData<Boolean> loadingMore;

    @Persisted
    private int page;
    @Persisted
    private boolean hasMore;

    /**
     * The first page is requested only for a new instance. A restored one relies on onResume to
     * restart a request that was running.
     */
    public FavoritosViewModel(MedicamentoRepository repository, boolean restored) {
        this.repository = repository;
        this.resultados = new MutableLiveData<>();
        this.erro = new MutableLiveData<>();
        this.loadingFirst = new MutableLiveData<>();
        this.refreshing = new MutableLiveData<>();
        this.loadingMore = new MutableLiveData<>();
        // Only loadingMore starts with a value. The other flags start empty, and the checks below
        // treat an empty value as false.
        this.loadingMore.setValue(Boolean.FALSE);
        this.page = 1;
        this.hasMore = true;
        if (!restored) {
            // Field initializers run before the constructor body, so nextPageCallback already
            // exists when this call passes it.
            loadFirstPage();
        }
    }

    /**
     * Forwards each item's medicamento event to the single medicamentoEvent the view observes.
     */
    private final Observer<Medicamento> medicamentoObserver = medicamento -> onMedicamentoChanged(medicamento);

    private void onMedicamentoChanged(Medicamento medicamento) {
        medicamentoEvent.setValue(medicamento);
    }

    /**
     * Every new item starts as not favourite and is observed before it is shown.
     */
    private MedicamentoItem buildItem(Medicamento medicamento) {
        MedicamentoItem item = new MedicamentoItem(medicamento);
        item.setFavorito(false);
        observeMedicamento(item);
        return item;
    }

    private List<MedicamentoItem> buildItems(List<Medicamento> value) {
        List<MedicamentoItem> items = new ArrayList<>();
        // The reply list must be non-null, because both this loop and updateHasMore read it.
        for (Medicamento medicamento : value) {
            MedicamentoItem item = buildItem(medicamento);
            items.add(item);
        }
        return items;
    }

    /**
     * Builds a new list each time so observers get a distinct value. Existing items come first,
     * new ones after them.
     */
    private void appendItems(List<Medicamento> value) {
        List<MedicamentoItem> items = new ArrayList<>();
        if (resultados.getValue() != null) {
            items.addAll(resultados.getValue());
        }
        // For example, 20 items on screen plus a reply of 7 give a new list of 27 items.
        items.addAll(buildItems(value));
        resultados.setValue(items);
    }

    /**
     * Clears any error before requesting the first page. The reply goes through nextPageCallback,
     * which replaces the current results and sets the cursor to 2.
     */
    private void loadFirstPage() {
        erro.setValue(null);
        refreshing.setValue(Boolean.TRUE);
        // Because loadingFirst is false here, loadMore is not blocked while this request runs.
        loadingFirst.setValue(Boolean.FALSE);
        // Always asks for page 1, whatever the value of page.
        repository.listFavoritos(1, LIMIT, nextPageCallback);
    }

    /**
     * Replaces the results with the reply instead of appending.
     */
    private ResultCallback<List<Medicamento>> firstPageCallback = new ResultCallback<List<Medicamento>>() {

        @Override
        public void onFinish() {
            // Clearing loadingFirst lets loadMore and a later refresh send requests again.
            loadingFirst.setValue(Boolean.FALSE);
        }

        @Override
        public void onStart() {
            notifyListener();
        }

        @Override
        public void onError(ErrorResponse error) {
        }

        @Override
        public void onSuccess(List<Medicamento> value) {
            // After page 1 is requested, page becomes 2, the next page to ask for.
            page = 2;
            resultados.setValue(buildItems(value));
            updateHasMore(value);
        }

    };

    private ResultCallback<List<Medicamento>> nextPageCallback = new ResultCallback<List<Medicamento>>() {

        @Override
        public void onFinish() {
            // Clears refreshing, which onResume checks to decide whether to restart the first
            // page.
            refreshing.setValue(Boolean.FALSE);
        }

        @Override
        public void onStart() {
            notifyListener();
        }

        @Override
        public void onError(ErrorResponse error) {
            // This is the only callback that publishes to erro. loadFirstPage cleared it before
            // sending the request.
            erro.setValue(error);
        }

        @Override
        public void onSuccess(List<Medicamento> value) {
            page = 2;
            resultados.setValue(buildItems(value));
            updateHasMore(value);
        }

    };

    private ResultCallback<List<Medicamento>> moreCallback = new ResultCallback<List<Medicamento>>() {

        @Override
        public void onFinish() {
            // Clearing loadingMore keeps onResume from restarting this request.
            loadingMore.setValue(Boolean.FALSE);
        }

        @Override
        public void onStart() {
            notifyListener();
        }

        @Override
        public void onError(ErrorResponse error) {
        }

        @Override
        public void onSuccess(List<Medicamento> value) {
            // page advances past the page just received. For example, a reply to page 2 leaves
            // page at 3.
            page++;
            appendItems(value);
            updateHasMore(value);
        }

    };

    /**
     * A full page means more may exist. With LIMIT 20, 20 items keeps hasMore true and 19 ends
     * paging.
     */
    private void updateHasMore(List<Medicamento> value) {
        hasMore = value.size() >= LIMIT;
    }

    private void observeMedicamento(MedicamentoItem item) {
        // The observer is attached without a lifecycle owner. onResume calls observeResultados to
        // attach it again to every current item.
        item.getMedicamentoEvent().observeForever(medicamentoObserver);
    }

    private void observeResultados(List<MedicamentoItem> value) {
        // A null list, as before any reply, is skipped.
        if (value != null) {
            for (MedicamentoItem item : value) {
                observeMedicamento(item);
            }
        }
    }

    public LiveData<Boolean> getLoadingMore() {
        return loadingMore;
    }

    public LiveData<Boolean> getLoadingFirst() {
        return loadingFirst;
    }

    /**
     * While refreshing or another refresh is running, no second request is sent.
     */
    public void refresh() {
        // If refreshing is true, this only clears loadingFirst. If refreshing is not true but
        // loadingFirst is true, nothing happens. Otherwise page 1 is requested through
        // firstPageCallback.
        if (refreshing.getValue() != null && refreshing.getValue()) {
            loadingFirst.setValue(Boolean.FALSE);
        } else if (loadingFirst.getValue() == null || !loadingFirst.getValue()) {
            refreshing.setValue(Boolean.FALSE);
            loadingFirst.setValue(Boolean.TRUE);
            repository.listFavoritos(1, LIMIT, firstPageCallback);
        }
    }

    public void reload() {
        // Unlike refresh, this checks no flags. It always clears erro and sends a new first-page
        // request.
        loadFirstPage();
    }

    /**
     * Moves this medicamento's item to the top when it is a favourite, or drops it when not. Items
     * are matched by codigo. The list held by resultados is changed in place and then set again.
     */
    public void updateFavorito(Medicamento medicamento) {
        if (medicamento == null) {
            return;
        }
        // Before any reply, resultados is null, so a new list is used and published.
        List<MedicamentoItem> value = resultados.getValue();
        if (value == null) {
            value = new ArrayList<>();
        }
        // Tira ele da posição original
        MedicamentoItem original = null;
        for (MedicamentoItem item : value) {
            // Each stored item must have a non-null codigo, because equals is called on it.
            if (item.getCodigo().equals(medicamento.getCodigo())) {
                original = item;
                break;
            }
        }
        // When nothing matches, original stays null. Built items are never null, so remove(null)
        // removes nothing.
        value.remove(original);
        if (medicamento.isFavorito()) {
            // Adiciona no início da lista
            MedicamentoItem item = buildItem(medicamento);
            // For example, with [A,B,C], B becoming a favourite gives [B',A,C] with a newly built
            // item, and B no longer being a favourite gives [A,C].
            value.add(0, item);
        }
        // The same list instance is set again, and setValue still notifies the observers.
        resultados.setValue(value);
    }

    @Override
    public void onResume() {
        // Inscreve o observador em todos os itens da lista.
        observeResultados(resultados.getValue());
        // Restarts a load that was running when the state was saved, since its callback was lost.
        if (refreshing.getValue() != null && refreshing.getValue()) {
            loadFirstPage();
        } else if (loadingMore.getValue() != null && loadingMore.getValue()) {
            loadMore();
        }
    }

    /**
     * Skipped while the first page is loading or after a short page. A null loadingFirst, as after
     * a restore, counts as not loading.
     */
    public void loadMore() {
        if (hasMore && (loadingFirst.getValue() == null || !loadingFirst.getValue())) {
            // loadingMore is set before the request, so onResume can restart it if the state is
            // saved while the request runs.
            loadingMore.setValue(Boolean.TRUE);
            repository.listFavoritos(page, LIMIT, moreCallback);
        }
    }

    /**
     * Emits the medicamento of whichever item fired its own event.
     */
    public LiveEvent<Medicamento> getMedicamentoEvent() {
        return medicamentoEvent;
    }

    public LiveData<ErrorResponse> getErro() {
        return erro;
    }

    public LiveData<List<MedicamentoItem>> getResultados() {
        return resultados;
    }

    public LiveData<Boolean> getRefreshing() {
        return refreshing;
    }

}
