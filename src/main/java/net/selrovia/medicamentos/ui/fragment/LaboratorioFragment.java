/*
 * Hosts the screen for one laboratory: a collapsing app bar with its logo and toolbar, and a
 * tabbed ViewPager whose first page lists the laboratory's medicines and whose second shows its
 * details. onCreateView reads the Laboratorio from the arguments or the host intent, binds the
 * views, and builds both pages with view models backed by ServiceLocator repositories. It then
 * observes those view models to update the title, the logo, the stored Laboratorio and the app bar
 * on errors. The app bar's expanded state is tracked from offset changes and carried across saved
 * instance state, and a toolbar search item searches by the current laboratory.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.fragments.BaseFragment;
import app.fragments.LaboratorioInformacoesFragment;
import app.fragments.MedicamentosLaboratorioFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.viewmodel.LaboratorioViewModel;
import app.viewmodel.MedicamentoListViewModel;

import java.util.ArrayList;
import java.util.List;

import repository.LaboratorioRepository;
import repository.MedicamentoRepository;
import repository.ServiceLocator;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.Logo;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.OnMenuItemSingleClickListener;
import net.selrovia.medicamentos.model.ui.PageItem;
import net.selrovia.medicamentos.viewmodel.factory.LaboratorioInformacoesViewModelFactory;
import net.selrovia.medicamentos.viewmodel.factory.LaboratorioMedicamentosViewModelFactory;

import navigation.NavigatorHub;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import adapter.BulaPagerAdapter;

public class LaboratorioFragment extends BaseFragment {

    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private NavigatorHub navigator;
    private ImageView logoImageView;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    /**
     * Starts as the value passed in and is replaced by each value the details view model emits.
     * The search item and the analytics call read it.
     */
    private Laboratorio laboratorio;
    /**
     * True only while the app bar offset is 0, which means fully expanded.
     */
    private boolean isToolbarExpanded;
    private final String keyIsToolbarExpanded = "KeyIsToolbarExpanded";
    private MedicamentoListViewModel medicamentosViewModel;
    private LaboratorioViewModel informacoesViewModel;
    /**
     * Lives on the fragment, so it survives view recreation. setupPages fills it only while it is
     * empty, so the same two pages are reused.
     */
    private final List<PageItem> pages = new ArrayList<>();

    private final OnMenuItemSingleClickListener menuItemClickListener = new OnMenuItemSingleClickListener() {
        @Override
        public boolean onSingleClick(MenuItem item) {
            if (laboratorio != null) {
                navigator.searchNavigator.searchByLaboratory(laboratorio);
            }
            // Returns true, consuming the click even when no laboratory is known.
            return true;
        }
    };

    private final Observer<String> titleObserver = this::onTitleChanged;
    private final Observer<Logo> logoObserver = this::onLogoChanged;
    private final Observer<Laboratorio> laboratorioObserver = new Observer<Laboratorio>() {
        @Override
        public void onChanged(Laboratorio laboratorio) {
            LaboratorioFragment.this.laboratorio = laboratorio;
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse errorResponse) {
            if (errorResponse != null) {
                // Both view models share this observer, so a non-null error from either one
                // collapses the app bar. Null values are ignored.
                appBarLayout.setExpanded(false);
            }
        }
    };

    private void enableHomeButton(ActionBar supportActionBar) {
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    // Falls back to the host activity's intent when the fragment has no arguments.
    private void loadLaboratorio() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key yields null here even when arguments exist, and the host intent is
            // then not consulted.
            laboratorio = (Laboratorio) arguments.getSerializable("KeyLaboratorio");
        } else {
            Activity activity = getActivity();
            if (activity != null && activity.getIntent() != null) {
                laboratorio = (Laboratorio) activity.getIntent().getSerializableExtra("KeyLaboratorio");
            }
        }
    }

    private void onTitleChanged(String title) {
        setToolbarTitle(title);
    }

    private void onLogoChanged(Logo logo) {
        // Only the t480 size is used here. A null logo or a null size keeps whatever image is
        // already shown.
        if (logo != null && logo.getT480() != null) {
            loadLogo(logo.getT480());
        }
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 when fully expanded and negative once partly or fully collapsed, so an
        // offset of -40 makes this false.
        isToolbarExpanded = (verticalOffset == 0);
    }

    private void loadLogo(String logo) {
        RequestBuilder<Drawable> request = Glide
                .with(getAppContext())
                .load(logo)
                .placeholder(logoImageView.getDrawable())
                .error(logoImageView.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        request
                .apply(RequestOptions.centerCropTransform())
                .into(logoImageView);
    }

    private void setupTabTitles() {
        // Must run after setupWithViewPager, which creates the tabs from the adapter. Titles are
        // matched by index, so tab 0 gets the medicines page name.
        for (int i = 0; i < pages.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(pages.get(i).getName());
            }
        }
    }

    private void setToolbarTitle(String title) {
        AppCompatActivity supportActivity = (AppCompatActivity) getActivity();
        if (supportActivity != null && supportActivity.getSupportActionBar() != null) {
            supportActivity.getSupportActionBar().setTitle(title);
        }
    }

    private PageItem createInformacoesPage(Bundle savedInstanceState) {
        LaboratorioRepository repository = ServiceLocator.getInstance().getLaboratorioRepository();

        LaboratorioInformacoesViewModelFactory factory = new LaboratorioInformacoesViewModelFactory(this, savedInstanceState, repository, laboratorio);
        informacoesViewModel = new ViewModelProvider(this, factory).get(LaboratorioViewModel.class);

        return new PageItem(getString(R.string.informacoes), LaboratorioInformacoesFragment.class, informacoesViewModel);
    }

    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(this::onOffsetChanged);
    }

    private void loadLaboratorioLogo(Laboratorio laboratorio) {
        // Dereferences laboratorio, so loadLaboratorio must have found one before bindViews
        // reaches this through setupToolbar.
        Logo logo = laboratorio.getLogo();
        // The t120 size gives the first image, until the view model's t480 logo replaces it
        // through onLogoChanged.
        String logoUrl = (logo != null) ? logo.getT120() : "";

        RequestBuilder<Drawable> request = Glide
                .with(getAppContext())
                .load(logoUrl)
                .placeholder(R.drawable.laboratorio_sem_logo)
                .error(R.drawable.laboratorio_sem_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        request
                .apply(RequestOptions.centerCropTransform())
                .into(logoImageView);
    }

    private PageItem createMedicamentosPage(Bundle savedInstanceState) {
        MedicamentoRepository repository = ServiceLocator.getInstance().getMedicamentoRepository();
        LaboratorioMedicamentosViewModelFactory factory = new LaboratorioMedicamentosViewModelFactory(this, savedInstanceState, repository, laboratorio);

        medicamentosViewModel = new ViewModelProvider(this, factory)
                .get(MedicamentoListViewModel.class);

        return new PageItem(getString(R.string.medicamentos), MedicamentosLaboratorioFragment.class, medicamentosViewModel);
    }

    private void observeViewModels() {
        // Requires setupPages to have created both view models first, or these calls have nothing
        // to observe.
        informacoesViewModel.getLogo().observe(getViewLifecycleOwner(), logoObserver);
        informacoesViewModel.getLaboratorio().observe(getViewLifecycleOwner(), laboratorioObserver);
        informacoesViewModel.getTitle().observe(getViewLifecycleOwner(), titleObserver);
        informacoesViewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
        medicamentosViewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
    }

    private void setupPages(Bundle savedInstanceState) {
        // Pages are created in tab order, medicines first and details second, and both factories
        // receive the current laboratorio.
        if (pages.isEmpty()) {
            pages.add(createMedicamentosPage(savedInstanceState));
            pages.add(createInformacoesPage(savedInstanceState));
        }

        setupViewPager();
    }

    private void setupToolbar() {
        AppCompatActivity supportActivity = (AppCompatActivity) getActivity();

        if (supportActivity != null) {
            supportActivity.setSupportActionBar(toolbar);
            enableHomeButton(supportActivity.getSupportActionBar());
            loadLaboratorioLogo(laboratorio);
        }
    }

    private void bindViews() {
        appBarLayout = rootView.findViewById(R.id.appbar);
        toolbar = rootView.findViewById(R.id.toolbar);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
        logoImageView = rootView.findViewById(R.id.logo_image_view);
        setupToolbar();
    }

    private void setupViewPager() {
        BulaPagerAdapter adapter = new BulaPagerAdapter(this, getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page's fragment alive, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(pages.size());

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        ViewGroup.LayoutParams tabLayoutParams = tabLayout.getLayoutParams();
        // Scrollable mode with a wrap-content width lets the tab strip take only the space its
        // titles need.
        tabLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabLayout.setLayoutParams(tabLayoutParams);

        tabLayout.setupWithViewPager(viewPager);
        setupTabTitles();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(keyIsToolbarExpanded, isToolbarExpanded);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }

        // Defaults to true (expanded) when the key is absent.
        isToolbarExpanded = savedInstanceState.getBoolean(keyIsToolbarExpanded, true);
        appBarLayout.setExpanded(isToolbarExpanded);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Menu toolbarMenu = toolbar.getMenu();

        // Items go into the toolbar's own menu, and only when it is empty, so repeated calls do
        // not add the search item again.
        if (toolbarMenu.size() == 0) {
            inflater.inflate(R.menu.search_menu, toolbarMenu);
            MenuItem item = toolbarMenu.findItem(R.id.item_search);

            if (item != null) {
                item.setOnMenuItemClickListener(menuItemClickListener);
            }
        }

        super.onCreateOptionsMenu(toolbarMenu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_laboratorio, container, false);

        navigator = new NavigatorHub(this);
        // Order matters. laboratorio is read first because bindViews loads its logo and setupPages
        // passes it to the view model factories. The observers then need the view models that
        // setupPages creates.
        loadLaboratorio();
        bindViews();
        setupAppBarListener();
        setupPages(savedInstanceState);
        observeViewModels();
        setHasOptionsMenu(true);

        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.LABORATORIO);
        // Also dereferences laboratorio, sending its getNomeFantasia and getCodigo values with the
        // access event.
        MedicamentosApplication.getAnalytics().trackEvent(ScreenName.LABORATORIO, EventCategory.LABORATORIO, "Acessado", laboratorio.getNomeFantasia(), laboratorio.getCodigo());
        return rootView;
    }
}
