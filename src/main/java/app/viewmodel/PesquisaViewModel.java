/*
 * Runs a paged medicine search for a Pesquisa and exposes its state as LiveData: results, error,
 * loading flags and a message resource id. search() fetches page one and replaces the results,
 * while loadMore() fetches the page after the current one and appends to them. Both move the
 * shared pesquisa's page only once results arrive. Each result item's event goes through one
 * shared observer, and one-shot events carry navigation requests to the view. onResume re-attaches
 * that observer and restarts a request still marked as running, so with the persisted fields work
 * cut off by recreation can resume.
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
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.usuario.Usuario;

public class PesquisaViewModel extends BaseViewModel {

    private final MedicamentoRepository repository;

    @Persisted
    private final MutableLiveData<Pesquisa> pesquisa;
    @Persisted
    private final MutableLiveData<List<MedicamentoItem>> resultados;
    @Persisted
    private final MutableLiveData<ErrorResponse> erro;
    @Persisted
    private final MutableLiveData<Boolean> loading;
    @Persisted
    private final MutableLiveData<Boolean> loadingMore;
    @Persisted
    private final MutableLiveData<Integer> mensagemResId;

    private final MutableLiveEvent<Pesquisa> pesquisaEvent;
    private final MutableLiveEvent<String> termoEvent;
    private final MutableLiveEvent<String> termoMedicamentoEvent;
    private final MutableLiveEvent<Medicamento> medicamentoEvent;

    /**
     * Becomes false once a page returns fewer items than the search limit; loadMoreIfNeeded then
     * stops asking for further pages.
     */
    @Persisted
    private boolean hasMore;

    public PesquisaViewModel(MedicamentoRepository repository, Pesquisa pesquisa, boolean restored) {
        this.repository = repository;
        this.pesquisa = new MutableLiveData<>();
        this.resultados = new MutableLiveData<>();
        this.erro = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.loadingMore = new MutableLiveData<>();
        this.mensagemResId = new MutableLiveData<>();
        this.pesquisaEvent = new MutableLiveEvent<>();
        this.termoEvent = new MutableLiveEvent<>();
        this.termoMedicamentoEvent = new MutableLiveEvent<>();
        this.medicamentoEvent = new MutableLiveEvent<>();
        // A restored instance skips this, so its persisted values are kept and no search starts
        // here; onResume decides whether to resume one.
        if (!restored) {
            this.hasMore = true;
            this.pesquisa.setValue(pesquisa);
            this.loadingMore.setValue(Boolean.FALSE);
            search();
        }
    }

    /**
     * One observer is shared by every result item, so any item's event reaches the view as a
     * single medicamentoEvent.
     */
    private final Observer<Medicamento> medicamentoObserver = new Observer<Medicamento>() {

        @Override public void onChanged(Medicamento value) {
            medicamentoEvent.setValue(value);
        }
    };

    public LiveEvent<Medicamento> getMedicamentoEvent() {
        return medicamentoEvent;
    }

    public LiveEvent<String> getTermoEvent() {
        return termoEvent;
    }

    public LiveEvent<String> getTermoMedicamentoEvent() {
        return termoMedicamentoEvent;
    }

    public LiveEvent<Pesquisa> getPesquisaEvent() {
        return pesquisaEvent;
    }

    public LiveData<Integer> getMensagemResId() {
        return mensagemResId;
    }

    public String getTermo() {
        // Falls back to an empty string when there is no search or no term.
        return pesquisa.getValue() != null && pesquisa.getValue().getTermo() != null ? pesquisa.getValue().getTermo() : "";
    }

    public LiveData<ErrorResponse> getErro() {
        return erro;
    }

    public LiveData<List<MedicamentoItem>> getResultados() {
        return resultados;
    }

    public LiveData<Pesquisa> getPesquisa() {
        return pesquisa;
    }

    public String getTipo() {
        return pesquisa.getValue() != null && pesquisa.getValue().getTipoMedicamento() != null ? pesquisa.getValue().getTipoMedicamento().getTipo() : "";
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getLoadingMore() {
        return loadingMore;
    }

    public void refresh() {
        search();
    }

    public void setTermo(String novoTermo) {
        Pesquisa pesquisa = this.pesquisa.getValue();
        // Only a changed term is stored and re-emitted, so observers of pesquisa are not notified
        // when the same term is set again; nothing is searched here.
        if (pesquisa != null && !pesquisa.isCurrentTermo(novoTermo)) {
            pesquisa.setTermo(novoTermo);
            this.pesquisa.setValue(pesquisa);
        }
    }

    @Override
    public void onResume() {
        // Inscreve o observador em todos os itens da lista.
        observeResultados(resultados.getValue());
        // A search or load-more left running, for example when the instance was rebuilt with
        // persisted loading flags, is started again; search takes priority over load-more.
        if (loading.getValue() != null && loading.getValue()) {
            search();
        } else if (loadingMore.getValue() != null && loadingMore.getValue()) {
            loadMore();
        }
    }

    public void clearMensagem() {
        mensagemResId.setValue(null);
    }


    public void emitTermo() {
        if (pesquisa.getValue() != null) {
            termoEvent.setValue(pesquisa.getValue().getTermo());
        }
    }

    public void requestAdicionar(Usuario usuario) {
        boolean registered = usuario != null && !usuario.isVisitante();
        if (!registered) {
            // Guests and null users get a message asking them to register instead of the
            // add-medicine event.
            mensagemResId.setValue(R.string.para_solicitar_novo_medicamento_necessario_cadastrar);
        } else if (pesquisa.getValue() != null) {
            termoMedicamentoEvent.setValue(pesquisa.getValue().getTermo());
        }
    }

    public void openPesquisa() {
        if (pesquisa.getValue() != null) {
            // A clone is sent so the receiver can change it without touching this screen's search,
            // and it starts again at page one.
            Pesquisa novaPesquisa = (Pesquisa) pesquisa.getValue().clone();
            novaPesquisa.setPage(1);
            pesquisaEvent.setValue(novaPesquisa);
        }
    }

    public void loadMoreIfNeeded() {
        // Skips the call while a load-more is running, so a scrolled list does not ask for the
        // same page twice.
        if (hasMore && !Boolean.TRUE.equals(loadingMore.getValue())) {
            loadMore();
        }
    }

    private void search() {
        erro.setValue(null);
        loading.setValue(Boolean.TRUE);
        // The term at request time is captured so each callback can tell whether the user has
        // since typed a different term; a stale response then changes nothing, leaving loading and
        // error to the newer search.
        final String termo = pesquisa.getValue() != null ? pesquisa.getValue().getTermo() : null;
        ResultCallback<List<Medicamento>> callback = new ResultCallback<List<Medicamento>>() {

            @Override
            public void onFinish() {
                if (pesquisa.getValue().isCurrentTermo(termo)) {
                    loading.setValue(Boolean.FALSE);
                }
            }

            @Override
            public void onStart() {
                notifyListener();
            }

            @Override
            public void onError(ErrorResponse error) {
                if (pesquisa.getValue().isCurrentTermo(termo)) {
                    erro.setValue(error);
                }
            }

            @Override
            public void onSuccess(List<Medicamento> value) {
                if (pesquisa.getValue().isCurrentTermo(termo)) {
                    // The shared search returns to page one only on success, so a failed new
                    // search keeps the page loadMore would continue from.
                    pesquisa.getValue().setPage(1);
                    appendResults(value, true);
                    updateHasMore(value);
                }
            }

        };
        // Page one is asked for; the shared pesquisa goes back to it only when results arrive.
        Pesquisa primeiraPagina = copyPesquisa(pesquisa.getValue());
        primeiraPagina.setPage(1);
        repository.searchMedicamentos(primeiraPagina, callback);
    }

    private void loadMore() {
        loadingMore.setValue(Boolean.TRUE);
        ResultCallback<List<Medicamento>> callback = new ResultCallback<List<Medicamento>>() {
            @Override
            public void onFinish() {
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
                // The shared page advances only on success, so after a failed load-more the next
                // call asks for the same page again. Example: shared page 2 sends a request for
                // page 3 and becomes 3 when that page arrives.
                incrementPage(pesquisa.getValue());
                appendResults(value, false);
                updateHasMore(value);
            }
        };
        Pesquisa proximaPagina = copyPesquisa(pesquisa.getValue());
        incrementPage(proximaPagina);
        repository.searchMedicamentos(proximaPagina, callback);
    }

    private void incrementPage(Pesquisa pesquisa) {
        if (pesquisa != null) {
            // A missing page counts as zero, so the first increment yields page 1.
            int page = pesquisa.getPage() == null ? 0 : pesquisa.getPage();
            pesquisa.setPage(page + 1);
        }
    }

    /**
     * Builds a new list instead of changing the current one, so observers receive a distinct
     * value. Each new item is observed and starts as not favourite. With replace set (a new
     * search), the current results are left out.
     */
    private void appendResults(List<Medicamento> value, boolean replace) {
        List<MedicamentoItem> newValue = new ArrayList<>();
        if (!replace && resultados.getValue() != null) {
            newValue.addAll(resultados.getValue());
        }
        for (Medicamento medicamento : value) {
            MedicamentoItem item = new MedicamentoItem(medicamento);
            observeMedicamento(item);
            item.setFavorito(false);
            newValue.add(item);
        }
        resultados.setValue(newValue);
    }

    private void updateHasMore(List<Medicamento> value) {
        // Example: with limit 20, a page of 20 items keeps hasMore true and a page of 7 sets it
        // false; with no search the limit is 0 and any page, even an empty one, leaves it true.
        hasMore = value.size() >= (pesquisa.getValue() != null ? pesquisa.getValue().getLimit() : 0);
    }

    private void observeMedicamento(MedicamentoItem item) {
        // observeForever is not tied to a lifecycle, so items stay observed until the observer is
        // removed; onResume registers all current items again.
        item.getMedicamentoEvent().observeForever(medicamentoObserver);
    }

    private void observeResultados(List<MedicamentoItem> value) {
        if (value != null) {
            for (MedicamentoItem item : value) {
                observeMedicamento(item);
            }
        }
    }

    private Pesquisa copyPesquisa(Pesquisa pesquisa) {
        // Requests are sent with a clone so setting the page for the request does not change the
        // shared search.
        return pesquisa != null ? (Pesquisa) pesquisa.clone() : null;
    }

}
