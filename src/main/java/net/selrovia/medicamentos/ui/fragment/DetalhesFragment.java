/*
 * Shows one medicamento in a tabbed screen with information, leaflet and presentation pages,
 * backed by a MedicamentoViewModel that loads the record, tracks its favorite flag and emits
 * errors, messages and review requests. onCreateView reads the medicamento, finds the child
 * TabbedFragment, builds and observes the main view model, then builds the three page view models.
 * When the record arrives, onMedicamentoLoaded hands it to every page, enables the menu and
 * notifies the dashboard. The favorite and review menu items forward clicks to the view model, and
 * ScreenModeEvent on the bus switches the leaflet's full-screen mode.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import app.fragments.BaseFragment;
import app.fragments.BulaTabsFragment;
import app.fragments.MedicamentoInfoFragment;
import app.fragments.PresentationFragment;

import preferences.TutorialPreferences;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.viewmodel.ApresentacaoViewModel;
import app.viewmodel.BulaPagerViewModel;
import app.viewmodel.MedicamentoDetailViewModel;
import app.viewmodel.MedicamentoViewModel;

import factories.ApresentacaoViewModelFactory;
import factories.MedicamentoDetailViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import repository.MedicamentoRepository;
import repository.ServiceLocator;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.OnMenuItemSingleClickListener;
import net.selrovia.medicamentos.model.ui.PageItem;
import net.selrovia.medicamentos.model.ui.events.BaseEvent;
import net.selrovia.medicamentos.model.ui.events.DashBoardReloadEvent;
import net.selrovia.medicamentos.model.ui.events.ScreenModeEvent;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.viewmodel.factory.BulaTabsViewModelFactory;
import net.selrovia.medicamentos.viewmodel.factory.DetalhesViewModelFactory;

import helper.DialogHelper;
import helper.EmptyStateFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import navigation.NavigatorHub;

public class DetalhesFragment extends BaseFragment {

    private MenuItem favoriteMenuItem;

    private MenuItem reviewMenuItem;

    private MedicamentoViewModel detailViewModel;

    private MedicamentoDetailViewModel infoViewModel;

    private ApresentacaoViewModel presentationViewModel;

    private BulaPagerViewModel bulaViewModel;

    private NavigatorHub navigator;

    private TabbedFragment tabbedFragment;

    private Medicamento medicamento;

    /**
     * A non-null error becomes a visible empty state whose action reloads through the main view
     * model. For a null error, emptyState stays null and is still passed to showEmptyState.
     */
    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse response) {
            EmptyState emptyState = null;

            if (response != null) {
                emptyState = EmptyStateFactory.fromError(response);
                emptyState.setVisibility(View.VISIBLE);
                emptyState.setActionListener(() -> retry());
            }

            tabbedFragment.showEmptyState(emptyState);
        }

        private void retry() {
            detailViewModel.load();
        }
    };
    /**
     * LiveData delivers only once the view lifecycle is at least started. By then setupTabs has
     * created the page view models that bindMedicamento feeds.
     */
    private final Observer<Medicamento> medicamentoObserver = DetalhesFragment.this::onMedicamentoLoaded;
    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean visible) {
            tabbedFragment.showProgress(visible);
        }
    };
    /**
     * Fed by the show-progress flag, which screenModeEvent sets from the full-screen state, so
     * entering full screen calls animateTabLayout(true).
     */
    private final Observer<Boolean> processingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean processing) {
            tabbedFragment.animateTabLayout(processing);
        }
    };
    /**
     * On every favorite change, posts a DashBoardReloadEvent with the current medicamento for the
     * dashboard's last-accessed list, then swaps the menu icon and title.
     */
    private final Observer<Boolean> favoriteObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean favorited) {
            Medicamento medicamento = detailViewModel.getMedicamento().getValue();

            if (medicamento != null) new DashBoardReloadEvent(medicamento).postEvent();

            updateFavoriteIcon(favorited);
        }
    };
    private final Observer<Medicamento> reviewRequestObserver = new Observer<Medicamento>() {
        @Override
        public void onChanged(Medicamento medicamento) {
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.MEDICAMENTO, EventCategory.MENU, "Menu solicitar revisão");

            navigator.medicamentoNavigator.showReviewRequest(medicamento);
        }
    };
    /**
     * The value is a string resource id resolved with getString, and null shows nothing. Both
     * dialog buttons call clearMessage on the view model.
     */
    private final Observer<Integer> registerDialogObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer message) {
            if (message == null) return;

            DialogHelper.showRegisterRequiredDialog(getContext(), getString(message), positiveClickListener, negativeClickListener);

            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.MEDICAMENTO, EventCategory.CONTA, "Cadastrar");
        }
    };
    /**
     * The analytics label is computed before toggling, so it names the action about to happen
     * rather than the resulting state.
     */
    private final OnMenuItemSingleClickListener favoriteClickListener = new OnMenuItemSingleClickListener() {
        @Override
        public boolean onSingleClick(MenuItem selectedItem) {
            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.MEDICAMENTO, EventCategory.MENU, "Menu favoritar", getFavoriteAction());

            toggleFavorite();

            return true;
        }
    };
    private final OnMenuItemSingleClickListener reviewClickListener = new OnMenuItemSingleClickListener() {
        @Override
        public boolean onSingleClick(MenuItem menuItem) {
            requestReview();

            return true;
        }
    };

    /**
     * The fragment arguments take precedence. If a bundle exists but lacks the key, null is
     * returned without looking at the activity intent. It is called from onCreateView and again
     * from initViewModel.
     */
    private Medicamento getMedicamentoArgument() {
        // tenta pegar dos argumentos do Fragment
        Bundle bundle = getArguments();

        if (bundle != null) {
            return (Medicamento) bundle.getSerializable("KeyMedicamento");
        }

        // se não tem argumentos, tenta pegar dos extras da atividade
        Activity activity = getActivity();

        if (activity != null && activity.getIntent() != null) {
            return (Medicamento) activity.getIntent().getSerializableExtra("KeyMedicamento");
        }

        return null;
    }

    /**
     * Opens sign-up for the session's current user and then clears the pending message.
     */
    private final DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            navigator.accountNavigator.openSignupForUser(MedicamentosApplication.getSessionManager().getUsuario());

            detailViewModel.clearMessage();
        }
    };
    private final DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            detailViewModel.clearMessage();
        }
    };

    /**
     * The title set here is what getFavoriteAction later compares against to tell the current
     * state.
     */
    private void updateFavoriteIcon(boolean isFavorite) {
        favoriteMenuItem.setIcon(isFavorite ? R.drawable.ic_favorito : R.drawable.ic_favorito_outline);
        favoriteMenuItem.setTitle(isFavorite ? R.string.remover_favoritos : R.string.adicionar_favoritos);
    }

    /**
     * Enables the tabs and pushes the medicamento to each page view model that exists. The
     * presentation page receives only the apresentacoes list.
     */
    private void bindMedicamento(Medicamento medicamento) {
        tabbedFragment.setTabsEnabled(true);

        if (infoViewModel != null) {
            infoViewModel.load(medicamento);
        }

        if (presentationViewModel != null) {
            presentationViewModel.load(medicamento.getApresentacoes());
        }

        if (bulaViewModel != null) {
            bulaViewModel.setMedicamento(medicamento);
        }
    }

    /**
     * Disabled items are also dimmed to alpha 100 out of 255. mutate gives each icon its own
     * drawable state, so the alpha change does not spread to other uses of the same drawable
     * resource.
     */
    private void setMenuItemsEnabled(boolean enabled) {
        if (favoriteMenuItem != null) {
            favoriteMenuItem.setEnabled(enabled);
            favoriteMenuItem.getIcon().mutate().setAlpha(enabled ? 255 : 100);
        }

        if (reviewMenuItem != null) {
            reviewMenuItem.setEnabled(enabled);
            reviewMenuItem.getIcon().mutate().setAlpha(enabled ? 255 : 100);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setar configurações de toolbar
        String title = medicamento != null && medicamento.getNome() != null ? medicamento.getNome() : "";

        // Falls back to an empty title when no medicamento or name was found. onMedicamentoLoaded
        // later sets the tab title from the loaded record.
        setToolbarTitle(title);

        registerEventBus();
    }

    @Override
    public void onBeforeRemove() {
        super.onBeforeRemove();

        // Leaving while the leaflet is full screen posts ScreenModeEvent(false), so subscribers,
        // including this fragment while it is still registered, return to normal mode.
        boolean exitingFullscreen = bulaViewModel != null && bulaViewModel.isFullScreen();

        if (exitingFullscreen) {
            new ScreenModeEvent(false).postEvent();
        }
    }

    /**
     * One event sets both flags. For example, ScreenModeEvent(true) turns on showProgress, which
     * processingObserver passes to animateTabLayout, and marks the leaflet view model as full
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screenModeEvent(ScreenModeEvent event) {
        detailViewModel.setShowProgress(event.isFullScreen());
        bulaViewModel.setFullScreen(event.isFullScreen());
    }

    public void setToolbarTitle(String title) {
        tabbedFragment.setActivityTitle(title);
        tabbedFragment.setDisplayHomeAsUp(true);
    }

    private void registerEventBus() {
        BaseEvent.register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu parameter is replaced by the one the TabbedFragment inflates, so the item
        // lookups and the super call both use that menu.
        menu = tabbedFragment.inflateMenu(R.menu.medicamento_menu);

        super.onCreateOptionsMenu(menu, inflater);

        favoriteMenuItem = menu.findItem(R.id.item_add_favoritos);

        reviewMenuItem = menu.findItem(R.id.item_solicitar_revisao);

        bindFavoriteMenuItem();

        bindReviewMenuItem();

        // Items stay disabled until the view model holds a medicamento, and onMedicamentoLoaded
        // enables them.
        if (detailViewModel != null) {
            setMenuItemsEnabled(detailViewModel.hasMedicamento());
        }
    }

    private void bindFavoriteMenuItem() {
        if (favoriteMenuItem != null) {
            favoriteMenuItem.setOnMenuItemClickListener(favoriteClickListener);

            // Any value but TRUE, including null before loading, shows the outline icon.
            boolean favorited = Boolean.TRUE.equals(detailViewModel.getFavorito().getValue());

            updateFavoriteIcon(favorited);

            if (detailViewModel != null) {
                detailViewModel.getFavorito().observe(this, favoriteObserver);
            }
        }
    }

    private void bindReviewMenuItem() {
        if (reviewMenuItem != null) {
            reviewMenuItem.setOnMenuItemClickListener(reviewClickListener);
        }
    }

    /**
     * Logs two analytics events per load: one under the medicamento screen, and a category event
     * whose action text embeds getTipoMedicamento.
     */
    private void logMedicamentoAccess(Medicamento medicamento) {
        // registra acesso ao medicamento
        MedicamentosApplication.getAnalytics().trackEvent(ScreenName.MEDICAMENTO, EventCategory.MEDICAMENTOS, "Acessado", medicamento.getNome(), medicamento.getCodigo());

        MedicamentosApplication.getAnalytics().trackCategoryEvent(EventCategory.MEDICAMENTOS, "Medicamento " + medicamento.getTipoMedicamento() + " - Acessado", medicamento.getNome(), medicamento.getCodigo());
    }

    private void updateTabTitle(final String title) {
        // Skips the toolbar update when the fragment is not added to an activity.
        if (!isAdded()) {
            return;
        }
        tabbedFragment.setToolbarTitle(title);
    }

    /**
     * Returns "favoritar" while the title still reads add-to-favorites, otherwise "desfavoritar".
     */
    private String getFavoriteAction() {
        return favoriteMenuItem.getTitle().equals(getString(R.string.adicionar_favoritos)) ? "favoritar" : "desfavoritar";
    }

    /**
     * Runs on every medicamento emission, in this order: bind the pages, enable the menu, set the
     * tab title, log the access and post a DashBoardReloadEvent.
     */
    private void onMedicamentoLoaded(Medicamento medicamento) {
        bindMedicamento(medicamento);

        setMenuItemsEnabled(true);

        updateTabTitle(medicamento.getNome());

        logMedicamentoAccess(medicamento);

        // notifica o dashboard
        new DashBoardReloadEvent(medicamento).postEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detalhes, container, false);

        navigator = new NavigatorHub(this);

        medicamento = getMedicamentoArgument();

        // The TabbedFragment must be found before the observers and setupTabs, which all call into
        // it. initViewModel must come before observeViewModel, whose subscriptions read
        // detailViewModel.
        findTabbedFragment();

        initViewModel(savedInstanceState);

        observeViewModel();

        setupTabs(savedInstanceState);

        // adicionando o menu
        setHasOptionsMenu(true);

        // Registra o acesso a esta tela
        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.MEDICAMENTO);

        return rootView;
    }

    /**
     * Tab order follows list order: information, leaflet, presentations.
     */
    private void setupTabs(Bundle savedInstanceState) {
        List<PageItem> pages = new ArrayList<>();

        pages.add(createInfoPage());

        pages.add(createBulaPage(savedInstanceState));

        pages.add(createPresentationPage());

        tabbedFragment.setPages(pages);
    }

    /**
     * A ViewModelProvider scoped to this fragment returns the same instance for the fragment's
     * lifetime, including across configuration changes.
     */
    private PageItem createPresentationPage() {
        presentationViewModel = new ViewModelProvider(this, new ApresentacaoViewModelFactory())
                .get(ApresentacaoViewModel.class);

        return new PageItem(getString(R.string.apresentacoes), PresentationFragment.class, presentationViewModel);
    }

    private PageItem createBulaPage(Bundle savedInstanceState) {
        // The saved leaflet zoom and the saved state go to the factory that builds the bula view
        // model.
        int zoom = new TutorialPreferences(requireContext()).getZoom();
        bulaViewModel = new ViewModelProvider(
                this,
                new BulaTabsViewModelFactory(this, savedInstanceState, zoom)
        ).get(BulaPagerViewModel.class);

        return new PageItem(getString(R.string.bula), BulaTabsFragment.class, bulaViewModel);
    }

    private PageItem createInfoPage() {
        infoViewModel = new ViewModelProvider(this, new MedicamentoDetailViewModelFactory())
                .get(MedicamentoDetailViewModel.class);

        return new PageItem(getString(R.string.informacoes), MedicamentoInfoFragment.class, infoViewModel);
    }

    private void observeViewModel() {
        detailViewModel.getMedicamento().observe(getViewLifecycleOwner(), medicamentoObserver);

        detailViewModel.getShowProgress().observe(getViewLifecycleOwner(), processingObserver);

        detailViewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);

        detailViewModel.getError().observe(getViewLifecycleOwner(), errorObserver);

        detailViewModel.getSolicitarRevisaoEvent().observe(getViewLifecycleOwner(), reviewRequestObserver);

        detailViewModel.getMessage().observe(getViewLifecycleOwner(), registerDialogObserver);
    }

    private void findTabbedFragment() {
        tabbedFragment = (TabbedFragment) getChildFragmentManager().findFragmentById(R.id.tabbed_fragment);
    }

    /**
     * The factory receives the fragment, the saved state, the repository from the ServiceLocator,
     * the argument medicamento and the session user.
     */
    private void initViewModel(Bundle savedInstanceState) {
        MedicamentoRepository repository = ServiceLocator.getInstance().getMedicamentoRepository();

        Usuario usuario = MedicamentosApplication.getSessionManager().getUsuario();

        DetalhesViewModelFactory factory = new DetalhesViewModelFactory(this, savedInstanceState, repository, getMedicamentoArgument(), usuario);

        detailViewModel = new ViewModelProvider(this, factory).get(MedicamentoViewModel.class);
    }

    /**
     * Toggle favorites
     */
    private void toggleFavorite() {
        detailViewModel.toggleFavorito();
    }

    /**
     * Request review
     */
    private void requestReview() {
        detailViewModel.solicitarRevisao();
    }

    /**
     * Unregisters from the bus only when the fragment itself is destroyed, pairing with the
     * registration in onViewCreated.
     */
    @Override
    public void onDestroy() {

        unregisterEventBus();

        super.onDestroy();
    }

    private void unregisterEventBus() {
        BaseEvent.unregister(this);
    }

}
