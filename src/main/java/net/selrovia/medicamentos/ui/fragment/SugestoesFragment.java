/*
 * Implements a medication search screen: a toolbar with a voice-capable search field, above a
 * child list fragment that shows suggestions. Typed text goes through a SearchDebouncer before
 * reaching searchTerm, while a submitted query or a voice result updates the term and publishes
 * the search at once. The SearchViewModel is built by a factory seeded with a Pesquisa read from
 * the arguments or the intent, and the same instance is handed to the child list fragment. Events
 * from the view model drive navigation: a published Pesquisa opens the search, a term opens the
 * request-new-medication flow, and a message resource shows a dialog asking the user to register,
 * whose buttons both clear the message.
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

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import search.SearchDebouncer;

import app.analytics.EventCategory;
import app.analytics.ScreenName;
import app.fragments.BaseFragment;
import app.viewmodel.SearchViewModel;

import java.util.ArrayList;

import repository.CidadeRepository;
import repository.ServiceLocator;

import util.KeyboardUtils;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.model.ui.OnMenuItemSingleClickListener;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.custom.VoiceSearchView;
import net.selrovia.medicamentos.viewmodel.factory.SugestoesViewModelFactory;

import helper.DialogHelper;

import navigation.NavigatorHub;

public class SugestoesFragment extends BaseFragment {
    private View rootView;
    private VoiceSearchView voiceSearchView;
    private Toolbar toolbar;
    private SugestoesListFragment suggestionsListFragment;

    private SearchViewModel viewModel;
    private NavigatorHub navigator;
    private SearchDebouncer debouncer;

    /**
     * Logs the accepted suggestion, labelled with the chosen term and the text currently in the
     * field. It then drops focus from the search field and opens the search with replacement type
     * LAST.
     */
    private final Observer<Pesquisa> pesquisaObserver = new Observer<Pesquisa>() {
        @Override
        public void onChanged(Pesquisa pesquisa) {

            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.PESQUISA, EventCategory.SUGESTAO,  "Sugestão " + pesquisa.getTipoMedicamento() + " - Aceita",
                    pesquisa.getTermo() + " / " + voiceSearchView.getQuery());

            voiceSearchView.clearFocus();
            navigator.searchNavigator.openSearchAt(pesquisa, FragmentReplacementType.LAST);

        }
    };

    private final Observer<String> termoObserver = new Observer<String>() {
        @Override
        public void onChanged(String termo) {
            navigator.medicamentoNavigator.requestNewMedicationNamed(termo);
        }
    };

    private final Observer<Integer> cadastroObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer messageRes) {
            // A null message resource is skipped, so only a real message shows the register dialog
            // and logs the event.
            if (messageRes == null) return;

            DialogHelper.showRegisterRequiredDialog(getContext(), getString(messageRes), confirmListener, cancelListener);

            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.PESQUISA, EventCategory.CONTA, "Cadastrar");
        }
    };

    private final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens sign-up for the current session user, then clears the message so that the
            // dialog's trigger is reset.
            navigator.accountNavigator.openSignupForUser(MedicamentosApplication.getSessionManager().getUsuario());
            viewModel.clearMessage();
        }
    };

    private final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            viewModel.clearMessage();
        }
    };

    private final SearchDebouncer.DebounceListener queryListener = new SearchDebouncer.DebounceListener() {
        @Override
        public void onQuery(String query) {
            // The null check skips a query when no view model has been assigned yet.
            if (viewModel != null) {
                viewModel.searchTerm(query);
            }
        }
    };

    private final SearchView.OnQueryTextListener searchViewListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            // Returning false lets the SearchView run its default behaviour for text changes; the
            // search itself waits for the debouncer.
            debouncedSearch(query);
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning true tells the SearchView that the submit was handled, so it takes no
            // default action.
            search(query);
            return true;
        }
    };

    private final OnMenuItemSingleClickListener menuItemListener = new OnMenuItemSingleClickListener() {
        @Override
        public boolean onSingleClick(MenuItem item) {
            // Logs the menu tap, then asks the view model to request a new medication for the
            // logged-in user; returning true consumes the click.
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.PESQUISA, EventCategory.MENU, "Menu solicitar medicamento");
            requestNewSuggestion();
            return true;
        }
    };
    private final View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 1001 is the request code onActivityResult matches on return, so the two must change together.
            navigator.searchNavigator.startVoiceSearch(SugestoesFragment.this, 1001);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sugestoes, container, false);
        // A new debouncer, constructed with 500, is made each time the view is created.
        debouncer = new SearchDebouncer(500);
        navigator = new NavigatorHub(this);

        // The order matters: initViewModel calls updateTitleAndHint, which uses the views and
        // child fragment that findViews assigns.
        findViews();
        bindListeners();
        initViewModel(savedInstanceState);

        return rootView;
    }

    private void findViews() {
        voiceSearchView = rootView.findViewById(R.id.voice_search_view);
        toolbar = rootView.findViewById(R.id.toolbar);
        // The list fragment is looked up in the child fragment manager, and updateTitleAndHint
        // dereferences it, so the layout must supply it.
        suggestionsListFragment = (SugestoesListFragment) getChildFragmentManager().findFragmentById(R.id.sugestoes_list_fragment);
        // Without this call, onCreateOptionsMenu would not run and the request-new menu item would
        // get no listener.
        setHasOptionsMenu(true);
        setupToolbar();
        hideKeyboard();
    }

    private void bindListeners() {
        voiceSearchView.setOnSearchVoiceIconClickListener(voiceClickListener);
        voiceSearchView.setOnQueryTextListener(searchViewListener);
    }

    private void hideKeyboard() {
        if (getActivity() == null) return;

        KeyboardUtils.hideKeyboard(voiceSearchView);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.app_name);
        setSupportToolbar(toolbar);
        setHomeButtonEnabled(true);
    }

    private void initViewModel(Bundle savedState) {
        CidadeRepository cidadeRepository = ServiceLocator.getInstance().getCidadeRepository();

        Pesquisa pesquisa = readPesquisaArgument();
        SugestoesViewModelFactory factory = new SugestoesViewModelFactory(this, savedState, cidadeRepository, pesquisa);

        // ViewModelProvider returns an existing instance for this owner if there is one, so the
        // factory and the Pesquisa argument only seed a newly created view model.
        viewModel = new ViewModelProvider(this, factory).get(SearchViewModel.class);

        updateTitleAndHint();
        observeViewModel();
    }

    private void updateTitleAndHint() {
        Pesquisa pesquisa = viewModel.getPesquisa().getValue();

        // The list fragment is attached before the null check, so it observes the view model even
        // when there is no Pesquisa.
        suggestionsListFragment.attachViewModel(viewModel);

        if (pesquisa == null) return;

        voiceSearchView.setQuery(pesquisa.getTermo(), false);

        // A laboratory takes precedence over a medication type. With a laboratory, its trade name
        // becomes the title and a fixed hint is used; with only a type, the type names both the
        // title and a formatted hint. With neither, the app-name title and the default hint stay.
        if (pesquisa.getLaboratorio() != null) {
            toolbar.setTitle(pesquisa.getLaboratorio().getNomeFantasia());
            voiceSearchView.setQueryHint(getString(R.string.pesquisa_em_laboratorio));

        } else if (pesquisa.getTipoMedicamento() != null) {
            toolbar.setTitle(pesquisa.getTipoMedicamento().getTipo());
            voiceSearchView.setQueryHint(String.format(getString(R.string.pesquisa_em_x), pesquisa.getTipoMedicamento().getTipo()));
        }
    }

    private void observeViewModel() {
        // Observing with the view lifecycle owner removes these observers when the view is
        // destroyed, so a recreated view does not add duplicates.
        viewModel.getPesquisaEvent().observe(getViewLifecycleOwner(), pesquisaObserver);
        viewModel.getTermoEvent().observe(getViewLifecycleOwner(), termoObserver);
        viewModel.getMessageRes().observe(getViewLifecycleOwner(), cadastroObserver);
    }

    private Pesquisa readPesquisaArgument() {
        Pesquisa pesquisa = null;
        Bundle bundle = getArguments();
        Intent intent = null;

        // As with the email screen, arguments win over the intent, and the key is removed after
        // reading. If neither source yields a Pesquisa, one is built from three nulls and 1, so
        // the factory always receives a non-null value.
        if (bundle != null) {
            pesquisa = (Pesquisa) bundle.getSerializable("KeySugestoes");
            bundle.remove("KeySugestoes");
        } else {
            if (getActivity() != null) {
                intent = getActivity().getIntent();
            }

            if (intent != null) {
                pesquisa =  (Pesquisa) intent.getSerializableExtra("KeySugestoes");
                intent.removeExtra("KeySugestoes");
            }
        }

        if (pesquisa == null) {
            pesquisa = new Pesquisa(null,null,null,1);
        }

        return pesquisa;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful recognizer result that carries data is used.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> resultsList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (resultsList == null) return;

            String searchTerm = resultsList.get(0);

            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.PESQUISA, EventCategory.PESQUISA, "Pesquisa por voz", searchTerm);
            search(searchTerm);
        }
    }

    /**
     * Both submit and voice search go through here and skip the debouncer.
     */
    private void search(String query) {
        viewModel.updateTermo(query);
        viewModel.publishPesquisa();
    }

    /**
     * Every text change is passed to the debouncer, which reports to queryListener; the listener
     * is set again on each call before the query is handed over.
     */
    private synchronized void debouncedSearch(String query) {
        debouncer.setDebounceListener(queryListener);
        debouncer.debounce(query);
    }

    private void requestNewSuggestion() {
        Usuario usuario = MedicamentosApplication.getSessionManager().getUsuario();

        viewModel.requestNewMedicamento(usuario);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated into the toolbar only while the toolbar's menu is empty, so
        // repeated calls do not duplicate items. The menu parameter is then replaced with the
        // toolbar's own menu, so the listener and super both work on the toolbar menu.
        if (toolbar.getMenu().size() == 0) {
            toolbar.inflateMenu(R.menu.solicitar_novo_menu);
        }

        menu = toolbar.getMenu();
        menu.findItem(R.id.item_soliciar_novo).setOnMenuItemClickListener(menuItemListener);

        super.onCreateOptionsMenu(menu, inflater);
    }
}
