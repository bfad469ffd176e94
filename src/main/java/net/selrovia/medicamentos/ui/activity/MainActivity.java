/*
 * Hosts the four-tab main screen. A bottom bar selects pages of a view pager that cannot be
 * swiped, and each page is a SplitFragment backed by its own fragment-stack view model. A tap on
 * the bar only writes the item id into BottomNavigationViewModel. navigationObserver then moves
 * the bar and the pager, so that view model is the one place the selected tab is decided.
 * Navigation, back presses and back messages go to the stack view model of the selected tab.
 * Event-bus subscribers keep the notification badge count current.
 */
package net.selrovia.medicamentos.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import adapter.BulaPagerAdapter;

import app.analytics.EventCategory;

import base.BaseActivity;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.fragments.SplitFragment;

import helper.AppLogger;
import helper.SessionManager;

import java.util.ArrayList;
import java.util.List;

import navigation.FragmentRouter;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.Router;
import net.selrovia.medicamentos.model.TipoNotificacao;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.model.ui.PageItem;
import net.selrovia.medicamentos.model.ui.events.BaseEvent;
import net.selrovia.medicamentos.model.ui.events.LaboratorioEvent;
import net.selrovia.medicamentos.model.ui.events.MedicamentoEvent;
import net.selrovia.medicamentos.model.ui.events.NotificacaoPageEvent;
import net.selrovia.medicamentos.model.ui.events.PesquisaEvent;
import net.selrovia.medicamentos.model.ui.events.ReadNotificacoesEvent;
import net.selrovia.medicamentos.model.ui.events.RouterEvent;
import net.selrovia.medicamentos.model.ui.events.UpdateNotificacoesEvent;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.custom.FragmentViewPager;
import net.selrovia.medicamentos.ui.custom.KeyboardCoordinatorLayout;
import net.selrovia.medicamentos.viewmodel.factory.BottomNavigationViewModelFactory;
import net.selrovia.medicamentos.viewmodel.factory.SplitAjustesViewModelFactory;
import net.selrovia.medicamentos.viewmodel.factory.SplitFavoritosViewModelFactory;
import net.selrovia.medicamentos.viewmodel.factory.SplitHomeViewModelFactory;
import net.selrovia.medicamentos.viewmodel.factory.SplitNotificacoesViewModelFactory;

import org.greenrobot.eventbus.ThreadMode;

import util.DeviceUtils;
import util.TimerHelper;

import app.viewmodel.BottomNavigationViewModel;
import app.viewmodel.FragmentStackViewModel;
import app.viewmodel.AjustesStackViewModel;
import app.viewmodel.HomeStackViewModel;
import app.viewmodel.NotificacoesStackViewModel;
import app.viewmodel.FavoritosStackViewModel;
import app.viewmodel.RouterViewModel;

import widget.NotificationsBadgeView;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements FragmentRouter {
    private KeyboardCoordinatorLayout keyboardLayout;
    private View splashView;
    private View contentView;
    private FragmentViewPager viewPager;
    private BottomNavigationView bottomNavigation;
    private NotificationsBadgeView notificationsView;
    private TimerHelper splashTimer;
    private BottomNavigationViewModel navigationViewModel;
    private RouterViewModel routerViewModel;
    private HomeStackViewModel homeViewModel;
    private FavoritosStackViewModel favoritesViewModel;
    private NotificacoesStackViewModel notificationsViewModel;
    private AjustesStackViewModel settingsViewModel;
    private BulaPagerAdapter pagerAdapter;
    private List<PageItem> pageItems;

    /**
     * If the session holds no user, this opens SplashActivity and finishes. finish() only
     * schedules the close, so onCreate still runs every remaining setup step after this returns.
     */
    private void checkUserLogged() {
        SessionManager sessionManager = MedicamentosApplication.getSessionManager();
        Usuario user = sessionManager.getUsuario();
        if (user == null) {
            AppLogger.log("Sem usuário na Main. Direcionando para Splash.");
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Maps the bar's selected item to its stack view model. Any other id, including item_home,
     * yields homeViewModel. It reads the BottomNavigationView, not the navigation view model, so
     * it only reflects a new tab after navigationObserver has called setSelectedItemId.
     */
    private FragmentStackViewModel currentViewModel() {
        int currentId = this.bottomNavigation.getSelectedItemId();
        switch (currentId) {
            case R.id.item_ajustes:
                return this.settingsViewModel;
            case R.id.item_favoritos:
                return this.favoritesViewModel;
            case R.id.item_notificacoes:
                return this.notificationsViewModel;
            case R.id.item_home:
            default:
                return this.homeViewModel;
        }
    }

    /**
     * Ignores its argument and posts a search event with an empty query. The Void parameter lets
     * it back searchObserver directly.
     */
    private static void postSearchEvent(Void v) {
        new PesquisaEvent("").postStickEvent();
    }

    /**
     * Posts the laboratory through postStickEvent for the screen that will show it. It then
     * records a deep-link analytics event labelled with the laboratory's UID.
     */
    private static void openLaboratorio(Laboratorio laboratorio) {
        new LaboratorioEvent(laboratorio).postStickEvent();
        MedicamentosApplication.getAnalytics().trackCategoryLabel(EventCategory.DEEP_LINK,
                "Laboratório", laboratorio.getUID());
    }

    /**
     * Same pattern as openLaboratorio, but for a medicine: it posts the event, then logs a deep
     * link with the medicine's UID.
     */
    private static void openMedicamento(Medicamento medicamento) {
        new MedicamentoEvent(medicamento).postStickEvent();
        MedicamentosApplication.getAnalytics().trackCategoryLabel(EventCategory.DEEP_LINK,
                "Medicamento", medicamento.getUID());
    }

    private void registerEventBus() {
        BaseEvent.register(this);
        BaseEvent.register(this);
    }

    /**
     * A favourites route only changes the selection held in the view model. The page switch itself
     * happens in navigationObserver.
     */
    private final Observer<Void> favoritesObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void v) {
            navigationViewModel.setSelectedItemId(R.id.item_favoritos);
        }
    };

    /**
     * Posts the NOVIDADES page choice before switching tabs, so the notifications screen already
     * has it when it becomes the current page.
     */
    private final Observer<Void> notificationsObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void v) {
            new NotificacaoPageEvent(NotificacaoPageEvent.PageIndex.NOVIDADES).postStickEvent();
            navigationViewModel.setSelectedItemId(R.id.item_notificacoes);
        }
    };

    private final Observer<Void> searchObserver = v -> postSearchEvent(v);

    private final Observer<Laboratorio> laboratorioObserver = laboratorio -> openLaboratorio(laboratorio);

    private final Observer<Medicamento> medicamentoObserver = medicamento -> openMedicamento(medicamento);

    /**
     * The order matters. It first detaches this activity's observers from the old tab's fragment
     * list, while currentViewModel still returns the old tab. Only then does it select the new
     * item, and showPage attaches to the new tab's list. For example, going from home to favoritos
     * removes the observers from homeViewModel, selects item_favoritos and shows page 1.
     */
    private final Observer<Integer> navigationObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer navigation) {
            currentViewModel().getFragments().removeObservers(MainActivity.this);
            bottomNavigation.setSelectedItemId(navigation);
            showPage(navigation);
        }
    };

    /**
     * Receives the unread count from the navigation view model and shows it on the badge inside
     * the notifications item.
     */
    private final Observer<Integer> badgeObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer count) {
            notificationsView.setBadgeCount(count);
        }
    };

    /**
     * On phones, the bar is hidden once the current tab's stack holds more than two fragments.
     * Sizes 1 and 2 show it; a size of 3 hides it. On tablets this observer does nothing, and
     * keyboardListener controls the bar there.
     */
    private final Observer<List<FragmentItem>> fragmentsObserver = new Observer<List<FragmentItem>>() {
        @Override
        public void onChanged(List<FragmentItem> fragments) {
            if (!DeviceUtils.isTablet(MedicamentosApplication.getContext())) {
                int fragmentCount = fragments.size();
                if (fragmentCount > 2) {
                    bottomNavigation.setVisibility(View.GONE);
                } else {
                    bottomNavigation.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void unregisterEventBus() {
        BaseEvent.unregister(this);
        BaseEvent.unregister(this);
    }

    /**
     * Pager indices 0 to 3 must match the order of buildPageItems. Choosing notificações also
     * posts a read event for TipoNotificacao.NOVO, which readNotificationsCount in this class
     * handles. An unknown id leaves the pager alone but still re-attaches fragmentsObserver.
     */
    private void showPage(int item) {
        switch (item) {
            case R.id.item_home:
                this.viewPager.setCurrentItem(0);
                break;
            case R.id.item_favoritos:
                this.viewPager.setCurrentItem(1);
                break;
            case R.id.item_notificacoes:
                this.viewPager.setCurrentItem(2);
                markNotificationsRead();
                break;
            case R.id.item_ajustes:
                this.viewPager.setCurrentItem(3);
                break;
        }
        observeFragments();
    }

    /**
     * LiveData hands its latest list to the new observer once the activity is started. Bar
     * visibility therefore follows the new tab without waiting for its stack to change.
     */
    private void observeFragments() {
        FragmentStackViewModel currentModel = currentViewModel();
        currentModel.getFragments().observe(this, this.fragmentsObserver);
    }

    /**
     * Returns true so the bar marks the tapped item as selected. The pager change follows through
     * navigationObserver.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationItemListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            navigationViewModel.setSelectedItemId(item.getItemId());
            return true;
        }
    };

    // Replaces the splash with the content once the first page is ready.
    private final TimerHelper.TickListener timerListener = new TimerHelper.TickListener() {
        // Runs on each tick of splashTimer. The cast relies on page 0 being a SplitFragment, as
        // buildPageItems sets up. The splash stays up until that fragment reports a non-null
        // detail item, and the timer stops once the content is revealed.
        @Override
        public void onTick() {
            boolean presentingBula = pagerAdapter != null && ((SplitFragment) pagerAdapter.getItem(0)).getDetailItem() != null;
            if (presentingBula) {
                splashView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                splashTimer.stop();
            }
        }
    };

    /**
     * On tablets the bar hides while the soft keyboard is up and returns when it closes. Phones
     * ignore the keyboard here.
     */
    private final KeyboardCoordinatorLayout.KeyboardListener keyboardListener = new KeyboardCoordinatorLayout.KeyboardListener() {
        @Override
        public void onKeyboardShown() {
            if (DeviceUtils.isTablet(MedicamentosApplication.getContext())) {
                MainActivity.this.bottomNavigation.setVisibility(View.GONE);
            }
        }

        @Override
        public void onKeyboardHidden() {
            if (DeviceUtils.isTablet(MedicamentosApplication.getContext())) {
                MainActivity.this.bottomNavigation.setVisibility(View.VISIBLE);
            }
        }
    };

    private void markNotificationsRead() {
        new ReadNotificacoesEvent(TipoNotificacao.NOVO).postEvent();
    }

    private void setupListeners() {
        this.bottomNavigation.setOnNavigationItemSelectedListener(this.navigationItemListener);
        this.keyboardLayout.setKeyBoardListener(this.keyboardListener);
    }

    /**
     * Every observer is bound to this activity's lifecycle. The factory is given R.id.item_home,
     * so once the activity starts, navigationObserver receives the initial selection and runs the
     * first showPage and observeFragments.
     */
    private void observeViewModels() {
        this.navigationViewModel.getSelectedItemId().observe(this, this.navigationObserver);
        this.navigationViewModel.getUnreadCount().observe(this, this.badgeObserver);
        this.routerViewModel.getMedicamentoEvent().observe(this, this.medicamentoObserver);
        this.routerViewModel.getLaboratorioEvent().observe(this, this.laboratorioObserver);
        this.routerViewModel.getFavoritosEvent().observe(this, this.favoritesObserver);
        this.routerViewModel.getPesquisaEvent().observe(this, this.searchObserver);
        this.routerViewModel.getNovidadesEvent().observe(this, this.notificationsObserver);
    }

    /**
     * The list order sets the pager indices that showPage uses. It must run after
     * createViewModels, otherwise each PageItem would receive a null stack view model.
     */
    private void buildPageItems() {
        pageItems = new ArrayList<>();
        pageItems.add(new PageItem(getString(R.string.app_name), SplitFragment.class, homeViewModel));
        pageItems.add(new PageItem(getString(R.string.favoritos), SplitFragment.class, favoritesViewModel));
        pageItems.add(new PageItem(getString(R.string.notificacoes), SplitFragment.class, notificationsViewModel));
        pageItems.add(new PageItem(getString(R.string.ajustes), SplitFragment.class, settingsViewModel));
    }

    /**
     * Creates the timer that repeatedly checks, through timerListener, whether the splash can be
     * replaced. The 50 is the tick interval handed to TimerHelper.
     */
    private void startSplashTimer() {
        this.splashTimer = new TimerHelper(50L, this.timerListener);
        this.splashTimer.start();
    }

    /**
     * The badge view is built with the application context and added as a child of the
     * notifications item view, so it is drawn on that tab.
     */
    private void findViews() {
        this.keyboardLayout = findViewById(R.id.root_view);
        this.splashView = findViewById(R.id.content_splash_include);
        this.contentView = findViewById(R.id.content_relative_layout);
        this.viewPager = findViewById(R.id.view_pager);
        this.bottomNavigation = findViewById(R.id.bottom_navigation);
        this.notificationsView = new NotificationsBadgeView(MedicamentosApplication.getContext());
        BottomNavigationItemView item = findViewById(R.id.item_notificacoes);
        item.addView(this.notificationsView);
    }

    /**
     * ViewModelProvider returns the existing instance for each class when one is already scoped to
     * this activity. A pending RouterEvent is removed before its router is read, so the route is
     * consumed once. When no event is pending, the router is set to null.
     */
    private void createViewModels(Bundle state) {
        BottomNavigationViewModelFactory navigationFactory = new BottomNavigationViewModelFactory(this, state, R.id.item_home);
        this.navigationViewModel = new ViewModelProvider(this, navigationFactory).get(BottomNavigationViewModel.class);

        SplitHomeViewModelFactory homeFactory = new SplitHomeViewModelFactory(this, state);
        this.homeViewModel = new ViewModelProvider(this, homeFactory).get(HomeStackViewModel.class);

        SplitFavoritosViewModelFactory favoritesFactory = new SplitFavoritosViewModelFactory(this, state);
        this.favoritesViewModel = new ViewModelProvider(this, favoritesFactory).get(FavoritosStackViewModel.class);

        SplitNotificacoesViewModelFactory notificationsFactory = new SplitNotificacoesViewModelFactory(this, state);
        this.notificationsViewModel = new ViewModelProvider(this, notificationsFactory).get(NotificacoesStackViewModel.class);

        SplitAjustesViewModelFactory settingsFactory = new SplitAjustesViewModelFactory(this, state);
        this.settingsViewModel = new ViewModelProvider(this, settingsFactory).get(AjustesStackViewModel.class);

        RouterEvent routerEvent = RouterEvent.getEvent();
        Router router = null;
        if (routerEvent != null) {
            routerEvent.removeEvent();
            router = routerEvent.getRouter();
        }
        this.routerViewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        this.routerViewModel.setRouter(router);
    }

    /**
     * With swiping disabled, only the bar can change pages. The off-screen limit equals the page
     * count, four, so every tab's fragment stack stays alive while other tabs are shown.
     */
    private void setupViewPager() {
        this.pagerAdapter = new BulaPagerAdapter(this, getSupportFragmentManager(), pageItems);
        this.viewPager.setSwipeEnabled(false);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOffscreenPageLimit(this.pageItems.size());
    }

    /**
     * Part of FragmentRouter: fragments ask for navigation here, and the request goes to the stack
     * of whichever tab is selected.
     */
    @Override
    public void navigate(FragmentItem fragmentItem, FragmentReplacementType replacementType) {
        FragmentStackViewModel currentModel = currentViewModel();
        currentModel.navigate(fragmentItem, replacementType);
    }

    @Override
    public void showBackMessage(String message) {
        FragmentStackViewModel currentModel = currentViewModel();
        currentModel.removeByTag(message);
    }

    /**
     * When the current stack has nothing to pop, the whole task moves to the background instead of
     * finishing. super is never called, so back never closes this activity.
     */
    @Override
    public void onBackPressed() {
        FragmentStackViewModel currentModel = currentViewModel();
        boolean handledBack = currentModel.goBack();
        if (!handledBack) {
            this.moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        checkUserLogged();
        createViewModels(savedInstanceState);
        findViews();
        buildPageItems();
        setupListeners();
        setupViewPager();
        observeViewModels();
        startSplashTimer();
        // Runs last, after the observers are attached, so the route events it emits reach the
        // observers set up in observeViewModels.
        this.routerViewModel.navigate();
    }

    @Override
    public void onDestroy() {
        splashTimer.stop();
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerEventBus();
    }

    /**
     * Runs on the main thread. It removes notifications of the event's type from the navigation
     * view model, for example the NOVO read posted by markNotificationsRead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readNotificationsCount(ReadNotificacoesEvent event) {
        navigationViewModel.removeByType(event.getType());
    }

    /**
     * Runs on the main thread. It hands the updated notification list to the navigation view
     * model, which is the source of the unread count shown on the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNotificationsCount(UpdateNotificacoesEvent event) {
        navigationViewModel.setNotifications(event.getNotificacoes());
    }
}
