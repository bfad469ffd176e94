/*
 * Search screen for medications. A Pesquisa is taken from the arguments or the activity intent and
 * consumed, and it seeds a PesquisaViewModel. The fragment forwards user input to the view model:
 * typed queries, voice results, load-more, retry and "request new medication". It then renders the
 * view model's LiveData: results, loading flags, errors, the header of the selected search, and
 * one-off navigation events (suggestions, text search, details, new-medication request,
 * register-required dialog). Voice search uses request code 1001, shared by startVoiceSearch and
 * onActivityResult.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.EventCategory;
import app.analytics.ScreenName;
import app.fragments.BaseFragment;
import app.viewmodel.MedicamentoItem;
import app.viewmodel.PesquisaViewModel;

import helper.DialogHelper;
import helper.EmptyStateFactory;

import java.util.ArrayList;
import java.util.List;

import listener.ActionCallback;
import listener.LoadMoreCallback;

import navigation.NavigatorHub;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.OnMenuItemSingleClickListener;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.custom.MedicamentosListView;
import net.selrovia.medicamentos.ui.custom.VoiceSearchView;
import net.selrovia.medicamentos.viewmodel.factory.PesquisaViewModelFactory;

import repository.MedicamentoRepository;
import repository.ServiceLocator;

import util.KeyboardUtils;

public class PesquisaFragment extends BaseFragment {

    private View rootView;
    private Toolbar toolbar;
    private VoiceSearchView voiceSearchView;
    private MedicamentosListView medicamentoListView;

    private PesquisaViewModel viewModel;

    private NavigatorHub navigator;

    private Pesquisa getPesquisaArgument() {
        // The key is removed after reading, so any later call, such as on view recreation, gets
        // the default Pesquisa(null, null, null, 1). As with NovidadeFragment, the intent is
        // checked only when there is no arguments bundle.
        Pesquisa pesquisa = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            pesquisa = (Pesquisa) bundle.getSerializable("KeyPesquisa");
            bundle.remove("KeyPesquisa");
        } else {
            Intent intent = getActivity() != null ? getActivity().getIntent() : null;
            if (intent != null) {
                pesquisa = (Pesquisa) intent.getSerializableExtra("KeyPesquisa");
                intent.removeExtra("KeyPesquisa");
            }
        }

        if (pesquisa == null) {
            pesquisa = new Pesquisa(null, null, null, 1);
        }

        return pesquisa;
    }

    private void onSearchClick(View view) {
        search(voiceSearchView.getQuery());
    }

    private void onPesquisaSelected(Pesquisa pesquisa) {
        MedicamentosApplication.getAnalytics().
                trackEventWithLabel(ScreenName.getScreenPesquisa(pesquisa), EventCategory.PESQUISA, "Pesquisa", pesquisa.getTermo());

        showPesquisaHeader(pesquisa);
    }

    /**
     * The term is stored before openPesquisa runs, and both typed and voice searches go through
     * this method.
     */
    private void search(String query) {
        viewModel.setTermo(query);
        viewModel.openPesquisa();
    }

    /**
     * These listeners are attached before the view model exists. loadMoreCallback reads viewModel
     * only when the list invokes it, by which time createViewModel has run.
     */
    private void setupSearchListeners() {
        voiceSearchView.setOnSearchVoiceIconClickListener(voiceClickListener);
        voiceSearchView.setOnSearchClickListener(searchClickListener);

        medicamentoListView.setLoadMoreListener(loadMoreCallback);
    }

    private void observeViewModel() {
        viewModel.getResultados().observe(getViewLifecycleOwner(), resultsObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
        viewModel.getLoadingMore().observe(getViewLifecycleOwner(), loadingMoreObserver);
        viewModel.getErro().observe(getViewLifecycleOwner(), errorObserver);
        viewModel.getPesquisa().observe(getViewLifecycleOwner(), pesquisaSelectedObserver);
        viewModel.getMedicamentoEvent().observe(getViewLifecycleOwner(), medicamentoObserver);
        viewModel.getMensagemResId().observe(getViewLifecycleOwner(), cadastroObserver);
        viewModel.getPesquisaEvent().observe(getViewLifecycleOwner(), pesquisaObserver);
        viewModel.getTermoEvent().observe(getViewLifecycleOwner(), queryObserver);
        viewModel.getTermoMedicamentoEvent().observe(getViewLifecycleOwner(), searchTextObserver);
    }

    /**
     * The factory, and so the consumed Pesquisa argument, is used only when ViewModelProvider has
     * no stored PesquisaViewModel for this fragment.
     */
    private void createViewModel(Bundle savedInstanceState) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        MedicamentoRepository medicamentoRepository = serviceLocator.getMedicamentoRepository();

        PesquisaViewModelFactory factory = new PesquisaViewModelFactory(this, savedInstanceState, medicamentoRepository, getPesquisaArgument());

        viewModel = new ViewModelProvider(this, factory).get(PesquisaViewModel.class);
    }

    /**
     * Skips the keyboard request when the fragment has no activity.
     */
    private void focusSearchView() {
        if (getActivity() == null) {
            return;
        }

        KeyboardUtils.showKeyboard(voiceSearchView);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.medicamentos);
        setSupportToolbar(toolbar);
        setHomeButtonEnabled(true);
    }

    private void bindViews() {
        voiceSearchView = rootView.findViewById(R.id.voice_search_view);
        toolbar = rootView.findViewById(R.id.toolbar);
        medicamentoListView = rootView.findViewById(R.id.medicamento_list_view);
        // Enables options-menu callbacks, which lead to onCreateOptionsMenu inflating into the
        // toolbar's own menu.
        setHasOptionsMenu(true);

        setupToolbar();
        focusSearchView();
    }

    /**
     * Passes the current session user to requestAdicionar. Both the menu item and the empty-state
     * request action go through here.
     */
    private void requestMedicamento() {
        Usuario usuario = MedicamentosApplication.getSessionManager().getUsuario();
        viewModel.requestAdicionar(usuario);
    }

    /**
     * Must run after setItems, because visibility comes from whether the adapter is empty. When
     * the search is narrowed by medication type or laboratory, the empty state offers a general
     * search. Otherwise it offers to request the medication. "Termo não encontrado" is logged only
     * when the empty state is shown.
     */
    private void showEmptyState(Pesquisa pesquisa) {
        // Sem itens na lista
        boolean show = medicamentoListView.isAdapterEmpty();

        // Faz o bind da Lista Vazia
        EmptyState emptyState = EmptyStateFactory.fromPesquisa(getContext(), pesquisa);

        // Seta os Listeners
        boolean hasTipoOrLaboratorio = pesquisa.hasTipoMedicamento() || pesquisa.hasCodigoLaboratorio();
        emptyState.setActionListener(hasTipoOrLaboratorio ? pesquisaGeralAction : solicitarAction);

        int visibility = show ? View.VISIBLE : View.GONE;
        emptyState.setVisibility(visibility);

        medicamentoListView.setEmptyState(emptyState);

        if (show) {
            // Atualiza Analytics
            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.getScreenPesquisa(pesquisa),
                    EventCategory.PESQUISA, "Termo não encontrado", pesquisa.getTermo());
        }
    }

    /**
     * A laboratory takes priority over a medication type. The laboratory title uses the nome
     * fantasia, falling back to the razão social when it is null. With neither set, the title and
     * hint are left alone and only the query text is updated.
     */
    private void showPesquisaHeader(Pesquisa pesquisa) {
        if (pesquisa != null) {
            if (pesquisa.getLaboratorio() != null) {
                Laboratorio laboratorio = pesquisa.getLaboratorio();
                toolbar.setTitle(laboratorio.getNomeFantasia() != null ? laboratorio.getNomeFantasia() : laboratorio.getRazaoSocial());
                voiceSearchView.setQueryHint(getString(R.string.pesquisa_em_laboratorio));
            } else if (pesquisa.getTipoMedicamento() != null) {
                toolbar.setTitle(pesquisa.getTipoMedicamento().getTipo());
                voiceSearchView.setQueryHint(String.format(getString(R.string.pesquisa_em_x), pesquisa.getTipoMedicamento().getTipo()));
            }

            voiceSearchView.setQuery(pesquisa.getTermo(), false);
        }
    }

    /**
     * Blocks a new page request while one is running. For example, loadingMore == true gives
     * false, and null (never set) gives true.
     */
    private final LoadMoreCallback loadMoreCallback = new LoadMoreCallback() {
        @Override
        public boolean canLoadMore() {
            Boolean loadingMore = viewModel.getLoadingMore().getValue();
            return loadingMore == null || loadingMore == false;
        }

        @Override
        public void loadMore() {
            viewModel.loadMoreIfNeeded();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 matches the request code in voiceClickListener. Only the first recognition result
        // is searched and logged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                if (results != null) {
                    String termo = results.get(0);
                    MedicamentosApplication.getAnalytics().
                            trackEventWithLabel(ScreenName.PESQUISA, EventCategory.PESQUISA, "Pesquisa por voz", termo);

                    search(termo);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Cria o Menu a partir do XML
        Menu actualMenu = toolbar.getMenu();
        if (actualMenu.size() == 0) {
            toolbar.inflateMenu(R.menu.solicitar_novo_menu);
            MenuItem solicitarMenuItem = actualMenu.findItem(R.id.item_soliciar_novo);
            if (solicitarMenuItem != null)
                solicitarMenuItem.setOnMenuItemClickListener(solicitarNovoMenuListener);
        }

        super.onCreateOptionsMenu(actualMenu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and their listeners are set up before the view model, and the observers after it.
        // The screen name comes from whatever Pesquisa the view model holds at this point.
        rootView = inflater.inflate(R.layout.fragment_pesquisa, container, false);

        navigator = new NavigatorHub(this);

        bindViews();
        setupSearchListeners();
        createViewModel(savedInstanceState);
        observeViewModel();

        // Atualiza Analytics
        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.getScreenPesquisa(viewModel.getPesquisa().getValue()));

        return rootView;
    }

    // =============================================================================================

    // ----------------------------------------------------------------------------------
    // Listeners
    // ----------------------------------------------------------------------------------

    private final OnMenuItemSingleClickListener solicitarNovoMenuListener = new OnMenuItemSingleClickListener() {
        @Override
        public boolean onSingleClick(MenuItem item) {
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.PESQUISA, EventCategory.MENU, "Menu solicitar medicamento");

            requestMedicamento();

            return true;
        }
    };

    // ----------------------------------------------------------------------------------
    // Callbacks
    // ----------------------------------------------------------------------------------

    private final ActionCallback retryAction = new ActionCallback() {
        // Attached only to the empty state built from an error.
        @Override
        public void onAction() {
            // Recarrega a Lista
            viewModel.refresh();
        }
    };

    /**
     * Realiza a Solicitação
     */
    private final ActionCallback solicitarAction = new ActionCallback() {
        @Override
        public void onAction() {
            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.PESQUISA, EventCategory.SOLICITACAO, "Solicitar medicamento", viewModel.getTermo());
            requestMedicamento();
        }
    };

    /**
     * Shown when a type- or laboratory-filtered search returned nothing. emitTermo drives
     * queryObserver's path, and the log label includes the current type.
     */
    private final ActionCallback pesquisaGeralAction = new ActionCallback() {
        @Override
        public void onAction() {
            viewModel.emitTermo();

            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.PESQUISA, EventCategory.PESQUISA,
                    "Pesquisa " + viewModel.getTipo() + " - Pesquisa geral", viewModel.getTermo());
        }
    };

    private final View.OnClickListener searchClickListener = view -> onSearchClick(view);

    // ----------------------------------------------------------------------------------
    // Observers
    // ----------------------------------------------------------------------------------

    private final Observer<Pesquisa> pesquisaObserver = new Observer<Pesquisa>() {
        // Opens the suggestion list for the emitted Pesquisa and drops the search view's focus.
        @Override
        public void onChanged(Pesquisa pesquisa) {
            navigator.searchNavigator.openSuggestionList(pesquisa);
            voiceSearchView.clearFocus();
        }
    };

    private final Observer<String> queryObserver = new Observer<String>() {
        @Override
        public void onChanged(String query) {
            navigator.searchNavigator.searchWithText(query);

            voiceSearchView.clearFocus();
        }
    };

    private final Observer<String> searchTextObserver = new Observer<String>() {
        @Override
        public void onChanged(String query) {
            navigator.medicamentoNavigator.requestNewMedicationNamed(query);
        }
    };

    private final Observer<Pesquisa> pesquisaSelectedObserver = pesquisa -> onPesquisaSelected(pesquisa);

    /**
     * Items are set before showEmptyState, which decides from the adapter contents.
     */
    private final Observer<List<MedicamentoItem>> resultsObserver = new Observer<List<MedicamentoItem>>() {
        @Override
        public void onChanged(List<MedicamentoItem> medicamentoItems) {
            medicamentoListView.setItems(medicamentoItems);

            showEmptyState(viewModel.getPesquisa().getValue());
        }
    };

    private final Observer<Boolean> loadingMoreObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loadingMore) {
            // Shows the footer progress only while a further page is loading.
            medicamentoListView.setLoadingMoreProgressVisibility(loadingMore ? View.VISIBLE : View.GONE);
        }
    };

    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
            medicamentoListView.setLoading(loading);
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse error) {
            // Null errors are skipped, so clearing the error leaves the current empty state as it
            // is.
            if (error != null) {
                EmptyState emptyState = EmptyStateFactory.fromError(error);
                emptyState.setVisibility(View.VISIBLE);
                emptyState.setActionListener(retryAction);

                medicamentoListView.setEmptyState(emptyState);
            }
        }
    };

    private final Observer<Medicamento> medicamentoObserver = new Observer<Medicamento>() {
        @Override
        public void onChanged(Medicamento medicamento) {
            navigator.medicamentoNavigator.showDetails(medicamento);
        }
    };

    private final Observer<Integer> cadastroObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer resId) {
            // Null is skipped. LiveData redelivers its latest value to a new observer, and both
            // dialog buttons call clearMensagem.
            if (resId == null) {
                return;
            }

            String mensagem = getString(resId);
            DialogHelper.showRegisterRequiredDialog(getContext(), mensagem, cadastroConfirmListener, cadastroCancelListener);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.PESQUISA, EventCategory.CONTA, "Cadastrar");
        }
    };

    // ----------------------------------------------------------------------------------
    // Listeners
    // ----------------------------------------------------------------------------------

    private final DialogInterface.OnClickListener cadastroConfirmListener = new DialogInterface.OnClickListener() {
        // Opens signup for the current session user and then clears the pending message.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Usuario usuario = MedicamentosApplication.getSessionManager().getUsuario();
            navigator.accountNavigator.openSignupForUser(usuario);
            viewModel.clearMensagem();
        }
    };

    private final DialogInterface.OnClickListener cadastroCancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            viewModel.clearMensagem();
        }
    };

    /**
     * Micofone
     */
    private final View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 1001 is the request code that onActivityResult checks to pick up the recognition
            // results.
            navigator.searchNavigator.startVoiceSearch(PesquisaFragment.this, 1001);
        }
    };

}
