package net.selrovia.medicamentos.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.u_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SectionAdapter;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.fragments.BaseFragment;

import decorations.ListDividerDecoration;

import dialog.ActionSheetDialog;

import helper.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import list.ActionItemBinder;
import decoration.ItemSpacingDecoration;

import listener.MenuActionListener;

import navigation.NavigatorHub;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.MenuAction;
import net.selrovia.medicamentos.model.ui.Section;
import net.selrovia.medicamentos.model.usuario.Usuario;

import section.SectionHeaderBinder;
import section.SectionItemBinder;

import theme.ThemeManager;
import theme.ThemeMode;
import theme.ThemeUtils;

import app.viewmodel.AjustesViewModel;

/**
 * Settings list. Each menu entry arrives as a view-model event. Its observer navigates and then
 * records one analytics event under ScreenName.AJUSTES.
 */
public class AjustesListFragment extends BaseFragment {

    private AjustesViewModel viewModel;
    private Usuario usuario;
    private NavigatorHub navigators;
    private View rootView;
    private SectionAdapter adapter;
    /**
     * True while the logout confirmation is showing. It is written to the saved state and used to
     * show the dialog again when that state is restored.
     */
    private boolean hasLogoutConfirmation = false;

    private final u_2<List<Section>> sectionsObserver = new u_2<List<Section>>() {
        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void a(List<Section> sections) {
            // Each emission replaces every section in the adapter. Nothing is diffed against the
            // previous list.
            adapter.setSections(sections);
            adapter.i();
        }
    };

    private final u_2<Void> registerObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            navigators.accountNavigator.openRegister(usuario);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.MENU, "Cadastrar");
        }
    };

    private final u_2<Void> myDataObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            navigators.accountNavigator.openMyData();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.MENU, "Meus dados");
        }
    };

    private final u_2<Void> changeEmailObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            // This looks the user up again instead of reading the usuario field, which is filled
            // only once, when the view is created.
            Usuario usuario = MedicamentosApplication.getSessionManager().getUsuario();
            navigators.accountNavigator.openChangeEmail(usuario.getEmail());
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.MENU, "Alterar email");
        }
    };

    private final u_2<Void> changePasswordObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            navigators.accountNavigator.openChangePassword();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.MENU, "Alterar senha");
        }
    };

    private final u_2<Void> requestMedicineObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            // A visitor counts as not logged in, the same as having no user at all.
            boolean isLogado = usuario != null && !usuario.isVisitante();
            if (isLogado) {
                navigators.medicamentoNavigator.openRequestMedicine();
                MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.SOLICITACAO, "Solicitar medicamento");
            } else {
                // Without a login this shows the register-required dialog. Its positive button
                // opens registration with usuario, and the other button only dismisses. The event
                // is logged under CONTA rather than SOLICITACAO.
                DialogHelper.showRegisterRequiredDialog(s(), S(R.string.para_solicitar_novo_medicamento_necessario_cadastrar), registerDialogListener, dismissDialogListener);
                MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.CONTA, "Cadastrar");
            }
        }
    };

    private final u_2<Void> menuObserver = aVoid -> onMenuRequested(aVoid);

    private final u_2<Void> tutorialObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            navigators.termsNavigator.openTutorial();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.INTERACAO, "Tutorial");
        }
    };

    private final u_2<Void> medicamentosInfoObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            navigators.searchNavigator.openAbout(R.string.sobre_medicamentos,
                    S(R.string.sobre_medicamentos_detalhe), "https://acmehealth.example/medicamentos-aplicativo");
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.INTERACAO, "Medicamentos");
        }
    };

    private final u_2<Void> companyInfoObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            navigators.searchNavigator.openAbout(R.string.sobre_selrovia,
                    S(R.string.sobre_selrovia_detalhe), "https://acmehealth.example/quem-somos-aplicativo");
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.INTERACAO, "AcmeHealth");
        }
    };

    private final u_2<Void> privacyPolicyObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            // The theme suffix is joined directly onto the end of the query string, so the
            // returned value has to carry its own separator.
            String theme = ThemeUtils.getUrlSuffix(t1());
            navigators.cityNavigator.openWebPage(S(R.string.politica_de_privacidade),
                    "https://acmehealth.example/privacy_mobile?utm_source=aplicativo_medicamentos&utm_medium=link_politica_de_privacidade&utm_content=link_politica_de_privacidade_aplicativo_medicamentos"+theme);

            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Política de privacidade");
        }
    };

    private final u_2<Void> openSourceObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            navigators.searchNavigator.openLicenses();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.INTERACAO, "Licenças de código aberto");
        }
    };

    private final u_2<Void> rateAppObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            String playStoreUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
            navigators.cityNavigator.openPlayStore(playStoreUrl);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Avaliar na loja");
        }
    };

    private final u_2<Void> appsObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            String developerAppsUrl = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
            navigators.cityNavigator.openPlayStore(developerAppsUrl);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Apps da AcmeHealth");
        }
    };

    private final u_2<Void> shareObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            String playStoreUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
            String message = T(R.string.compartilhar_mensagem, playStoreUrl);
            navigators.cityNavigator.share(message);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Compartilhar");
        }
    };

    private final u_2<Void> emailContactObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            navigators.cityNavigator.sendEmail("sac@acmehealth.example");
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Contato por email");
        }
    };

    private final u_2<Void> facebookObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            String url = "https://www.facebook.com/acmehealthsoftware";
            navigators.cityNavigator.openUrl(url);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Facebook");
        }
    };

    private final u_2<Void> twitterObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            String url = "https://twitter.com/acmehealthsoft";
            navigators.cityNavigator.openUrl(url);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Twitter");
        }
    };

    private final u_2<Void> instagramObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            String url = "https://www.instagram.com/acmehealthsoftware/";
            navigators.cityNavigator.openUrl(url);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Instagram");
        }
    };

    private final u_2<Void> logoutObserver = new u_2<Void>() {
        @Override
        public void a(Void aVoid) {
            // The flag is set before the dialog appears, so a state save while the dialog is open
            // records it.
            hasLogoutConfirmation = true;
            DialogHelper.showLogoutDialog(s(), logoutConfirmListener, logoutCancelListener);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.MENU, "Menu deslogar");
        }
    };

    private final DialogInterface.OnClickListener logoutConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The session call runs first, then login opens, then finish() is called on k()'s
            // result if it is not null. hasLogoutConfirmation stays true on this path; only the
            // cancel listener clears it.
            MedicamentosApplication.getSessionManager().clearSession();
            navigators.accountNavigator.openLogin();
            if (k() != null) k().finish();
        }
    };

    private final DialogInterface.OnClickListener logoutCancelListener = (dialogInterface, i) -> {
        this.onLogoutCancelled(dialogInterface, i);
    };

    private void onLogoutCancelled(DialogInterface dialog, int which) {
        // Clearing the flag keeps a later state restore from showing the dialog again.
        hasLogoutConfirmation = false;
    }

    private final DialogInterface.OnClickListener registerDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            navigators.accountNavigator.openRegister(usuario);
            // Registration opens before the dialog is dismissed.
            dialog.dismiss();
        }
    };

    private final DialogInterface.OnClickListener dismissDialogListener = (dialogInterface, i) -> dismissDialog(dialogInterface, i);

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onMenuRequested(Void aVoid) {
        showMenuDialog();
    }

    private void showMenuDialog() {
        List<MenuAction> actions = new ArrayList<>();
        for (ThemeMode mode : ThemeMode.values()) {
            // The action id is mode.getMode(), and onMenuActionSelected maps it back through
            // ThemeMode.invoke, so those two must stay in step. The label comes from the mode's
            // name resource.
            actions.add(new MenuAction(mode.getMode(), null, null, null, S(mode.getNameRes())));
        }
        new ActionSheetDialog(null, S(R.string.cancelar),
                actions, menuActionListener)
                .show(s1());
    }

    private final MenuActionListener<MenuAction> menuActionListener = action -> onMenuActionSelected(action);

    // Applies the chosen theme, falling back to the system theme for an unknown selection.
    private void onMenuActionSelected(MenuAction menuAction) {
        ThemeMode themeMode = menuAction != null ? ThemeMode.invoke(menuAction.getId()) : null;
        if (themeMode == null) {
            themeMode = ThemeMode.SYSTEM;
        }
        ThemeManager manager = ThemeManager.getInstance(t1());
        ThemeMode actualTheme = manager.getThemeMode();
        // Picking the theme already in use changes nothing and does not notify the view model.
        if (actualTheme != themeMode) {
            manager.setThemeMode(themeMode);
            // The manager is updated before the view model is told about the change.
            viewModel.onThemeModeChanged(themeMode);
        }
    }

    private void initAdapter() {
        adapter = new SectionAdapter(s());
        final ItemSpacingDecoration spacingDecoration = new ItemSpacingDecoration(R.dimen.item_list_base_inset);
        final SectionHeaderBinder headerBinder = new SectionHeaderBinder();
        final SectionItemBinder itemBinder = new SectionItemBinder();
        final ActionItemBinder actionBinder = new ActionItemBinder();
        adapter.setItemDecoration(spacingDecoration);
        // Keys 1, 2 and 3 select the header, item and action binders respectively.
        adapter.registerBinder(1, headerBinder);
        adapter.registerBinder(2, itemBinder);
        adapter.registerBinder(3, actionBinder);
    }

    private void observeViewModel() {
        // The sections observer uses adapter, and most of the other observers use navigators. Both
        // are assigned only when the view is created.
        viewModel.getSections().observe(X(), sectionsObserver);
        viewModel.getRegisterEvent().observe(X(), registerObserver);
        viewModel.getMyDataEvent().observe(X(), myDataObserver);
        viewModel.getChangeEmailEvent().observe(X(), changeEmailObserver);
        viewModel.getChangePasswordEvent().observe(X(), changePasswordObserver);
        viewModel.getRequestMedicineEvent().observe(X(), requestMedicineObserver);
        viewModel.getThemeMenuEvent().observe(X(), menuObserver);
        viewModel.getTutorialEvent().observe(X(), tutorialObserver);
        viewModel.getMedicamentosInfoEvent().observe(X(), medicamentosInfoObserver);
        viewModel.getCompanyInfoEvent().observe(X(), companyInfoObserver);
        viewModel.getPrivacyPolicyEvent().observe(X(), privacyPolicyObserver);
        viewModel.getOpenSourceLicensesEvent().observe(X(), openSourceObserver);
        viewModel.getRateAppEvent().observe(X(), rateAppObserver);
        viewModel.getAppsEvent().observe(X(), appsObserver);
        viewModel.getShareEvent().observe(X(), shareObserver);
        viewModel.getEmailContactEvent().observe(X(), emailContactObserver);
        viewModel.getFacebookEvent().observe(X(), facebookObserver);
        viewModel.getTwitterEvent().observe(X(), twitterObserver);
        viewModel.getInstagramEvent().observe(X(), instagramObserver);
        viewModel.getLogoutEvent().observe(X(), logoutObserver);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.ajustes_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(s()));
        recyclerView.h(new ListDividerDecoration(s()));
        // adapter must already exist here, so initAdapter has to run before this method.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void P0(Bundle outState) {
        // T0 reads this same key back, so the two strings must match.
        outState.putBoolean("KeyHasConfirmationLogoutAlert", hasLogoutConfirmation);
        super.P0(outState);
    }

    @Override
    public void T0(Bundle savedInstanceState) {
        super.T0(savedInstanceState);

        // Without a saved bundle, the flag keeps its initial false.
        if (savedInstanceState == null) return;
        // Show the logout confirmation again if it was open when the state was saved.
        hasLogoutConfirmation = savedInstanceState.getBoolean("KeyHasConfirmationLogoutAlert", false);
        // Replaying through logoutObserver also records the "Menu deslogar" analytics event a
        // second time.
        if (hasLogoutConfirmation) logoutObserver.a(null);
    }

    public void setViewModel(AjustesViewModel viewModel) {
        this.viewModel = viewModel;
        // Observers are registered here and not at view creation, so nothing is observed until a
        // view model is set.
        observeViewModel();
    }

    @Override
    public View x0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ajustes_list, container, false);
        navigators = new NavigatorHub(this);
        // usuario is read once per view. registerObserver, requestMedicineObserver and
        // registerDialogListener all use this value.
        usuario = MedicamentosApplication.getSessionManager().getUsuario();
        // initAdapter must come before initRecyclerView, which hands adapter to the list.
        initAdapter();
        initRecyclerView();
        return rootView;
    }
}
