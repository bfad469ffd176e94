/*
 * Drives a search screen's autocomplete. A Pesquisa holds the current term, each new term triggers
 * a repository request, and the returned Sugestao list is wrapped as Suggestion items whose
 * selection events this view model observes. fetchSuggestions resets the error and the list and
 * raises loading. Its callbacks apply results, errors and the end of loading only while the
 * request's term is still current, so responses to earlier terms are dropped. Selecting a
 * suggestion writes its name into the Pesquisa and emits pesquisaEvent. onResume reattaches the
 * selection observer to the current items and restarts a search that was left loading.
 */
package app.viewmodel;

import static java.util.Objects.nonNull;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import repository.CidadeRepository;
import app.repository.ResultCallback;
import app.persist.Persisted;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.Sugestao;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Usuario;

public class SearchViewModel extends BaseViewModel {

    private final CidadeRepository repository;

    @Persisted
    private final MutableLiveData<List<Suggestion>> suggestions;
    @Persisted
    private final MutableLiveData<ErrorResponse> error;
    @Persisted
    private final MutableLiveData<Boolean> loading;
    @Persisted
    private final MutableLiveData<Pesquisa> pesquisa;
    @Persisted
    private final MutableLiveData<Integer> messageRes;
    private final MutableLiveEvent<Pesquisa> pesquisaEvent;
    private final MutableLiveEvent<String> termoEvent;

    /**
     * When loaded is false, the constructor searches at once for a non-empty term, or clears
     * loading if there is none.
     */
    public SearchViewModel(CidadeRepository cidadeRepo, Pesquisa pesquisa, boolean loaded) {
        super();
        this.repository = cidadeRepo;
        this.suggestions = new MutableLiveData<>();
        this.error = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.pesquisa = new MutableLiveData<>();
        this.messageRes = new MutableLiveData<>();
        this.pesquisaEvent = new MutableLiveEvent<>();
        this.termoEvent = new MutableLiveEvent<>();
        this.pesquisa.setValue(pesquisa);
        if (!loaded) {
            searchIfNeeded(pesquisa);
        }
    }



    private Suggestion createSuggestionItem(Sugestao sugestao) {
        Suggestion suggestion = new Suggestion(sugestao);
        // Each item's select event is observed forever with the shared suggestionObserver, so
        // selections reach this view model without a lifecycle owner.
        observeItem(suggestion);
        return suggestion;
    }

    private List<Suggestion> toSuggestionItems(List<Sugestao> sugestoes) {
        List<Suggestion> suggestionItems = new ArrayList<>();
        for(Sugestao sugestao : sugestoes) {
            suggestionItems.add(createSuggestionItem(sugestao));
        }
        return suggestionItems;
    }

    private void setSuggestions(List<Sugestao> sugestoes) {
        suggestions.setValue(toSuggestionItems(sugestoes));
    }

    private void searchIfNeeded(Pesquisa pesquisa) {
        // A null Pesquisa, or a null or empty term, ends loading instead of issuing a request.
        if(nonNull(pesquisa) && nonNull(pesquisa.getTermo()) && !pesquisa.getTermo().isEmpty()) {
            fetchSuggestions(pesquisa.getTermo());
        } else {
            loading.setValue(false);
        }
    }

    private void observeItem(Suggestion suggestion) {
        suggestion.getSelectEvent().observeForever(suggestionObserver);
    }

    private void observeItems(List<Suggestion> suggestions) {
        if(nonNull(suggestions)) {
            for (Suggestion suggestion : suggestions) {
                observeItem(suggestion);
            }
        }
    }

    private final Observer<Suggestion> suggestionObserver = new Observer<Suggestion>() {
        @Override
        public void onChanged(Suggestion suggestion) {
            Pesquisa pesquisa = SearchViewModel.this.pesquisa.getValue();
            if(nonNull(pesquisa)) {
                pesquisa.setTermo(suggestion.getName());
            }
            // pesquisaEvent is emitted even when there is no Pesquisa, and then carries null.
            pesquisaEvent.setValue(pesquisa);
        }
    };

    private void fetchSuggestions(final String termo) {
        // postValue delivers the null later on the main thread, whereas the list and loading are
        // set at once.
        error.postValue(null);
        this.suggestions.setValue(new ArrayList<Suggestion>());
        loading.setValue(true);
        repository.autocompleteSugestoes(termo, new ResultCallback<List<Sugestao>>() {

            @Override
            public void onFinish() {
                Pesquisa pesquisa = SearchViewModel.this.pesquisa.getValue();
                // The term check keeps an earlier request from lowering loading after
                // isCurrentTermo stops matching its term, while a newer search may still be
                // running.
                if(nonNull(pesquisa) && pesquisa.isCurrentTermo(termo)) {
                    loading.setValue(false);
                }
            }

            @Override
            public void onStart() {
                notifyListener();
            }

            @Override
            public void onError(ErrorResponse response) {
                if(nonNull(pesquisa.getValue()) && pesquisa.getValue().isCurrentTermo(termo)) {
                    error.setValue(response);
                }
            }

            @Override
            public void onSuccess(List<Sugestao> response) {
                if(nonNull(pesquisa.getValue()) && pesquisa.getValue().isCurrentTermo(termo)) {
                    setSuggestions(response);
                }
            }
        });
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void retrySearch() {
        Pesquisa pesquisa = this.pesquisa.getValue();
        if (nonNull(pesquisa)) {
            fetchSuggestions(pesquisa.getTermo());
        }
    }

    public void searchTerm(String termo) {
        Pesquisa pesquisa = this.pesquisa.getValue();
        // Does nothing when the term is already current, so the same text entered again issues no
        // new request. updateTermo runs before the fetch, so the new request's term is current
        // when its callbacks check it.
        if(nonNull(pesquisa) && !pesquisa.isCurrentTermo(termo)) {
            updateTermo(termo);
            fetchSuggestions(termo);
        }
    }

    public void updateTermo(String termo) {
        Pesquisa pesquisa = this.pesquisa.getValue();
        if(nonNull(pesquisa) && !pesquisa.isCurrentTermo(termo)) {
            pesquisa.setTermo(termo);
            // Setting the same Pesquisa object again notifies observers, since its term was
            // changed in place.
            this.pesquisa.setValue(pesquisa);
        }
    }

    @Override
    public void onResume() {
        // Reattaches the shared observer to the items already in the list, so selections on them
        // keep producing pesquisaEvent after a resume.
        observeItems(suggestions.getValue());
        // If loading is still true on resume, a search was left unfinished, so it is issued again
        // for the current Pesquisa.
        if(nonNull(loading.getValue()) && loading.getValue()) {
            searchIfNeeded(pesquisa.getValue());
        }
    }

    public void clearMessage() {
        messageRes.setValue(null);
    }

    public void publishPesquisa() {
        pesquisaEvent.setValue(pesquisa.getValue());
    }

    public void requestNewMedicamento(Usuario usuario) {
        // A null user or a visitor is treated as unregistered and gets a message asking them to
        // register, instead of a term event.
        boolean cadastrado = nonNull(usuario) && !usuario.isVisitante();
        if(cadastrado) {
            if(nonNull(pesquisa.getValue())) {
                termoEvent.setValue(this.pesquisa.getValue().getTermo());
            }
        } else {
            messageRes.setValue(R.string.para_solicitar_novo_medicamento_necessario_cadastrar );
        }
    }

    public LiveEvent<Pesquisa> getPesquisaEvent() {
        return pesquisaEvent;
    }

    public LiveEvent<String> getTermoEvent() {
        return termoEvent;
    }

    public LiveData<Integer> getMessageRes() {
        return messageRes;
    }

    public LiveData<ErrorResponse> getError() {
        return error;
    }

    public LiveData<Pesquisa> getPesquisa() {
        return pesquisa;
    }

    public LiveData<List<Suggestion>> getSuggestions() {
        return suggestions;
    }
}
