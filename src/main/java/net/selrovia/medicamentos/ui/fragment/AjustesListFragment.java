/*
 * Shows a settings list built from sections the view model publishes, and turns each menu event
 * from that view model into a navigation, a dialog or an external link, each followed by one
 * analytics event. onCreateView inflates the layout, builds the NavigatorHub, takes a snapshot of
 * the session user and attaches the SectionAdapter to the RecyclerView. setViewModel then attaches
 * every observer to the view lifecycle, so it has to come after the view exists. The theme event
 * opens an action sheet of ThemeMode entries, and a pick is applied through ThemeManager and
 * reported back to the view model. A flag records whether the logout confirmation is open, so it
 * can be saved and shown again after recreation.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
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

public class AjustesListFragment extends BaseFragment {

    /**
     * Stays null until setViewModel is called; onMenuActionSelected calls into it, so a theme pick
     * before that would fail.
     */
    private AjustesViewModel viewModel;
    /**
     * Snapshot of the session user taken once in onCreateView; the register, request-medicine and
     * register-dialog paths all use this copy, not a fresh session read.
     */
    private Usuario usuario;
    private NavigatorHub navigators;
    private View rootView;
    private SectionAdapter adapter;
    /**
     * True from the moment the logout dialog is shown until the cancel button clears it;
     * onSaveInstanceState persists it.
     */
    private boolean hasLogoutConfirmation = false;

    /**
     * Each emission replaces the whole section list and redraws every row, which is why the coarse
     * notifyDataSetChanged lint check is suppressed here.
     */
    private final Observer<List<Section>> sectionsObserver = new Observer<List<Section>>() {
        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onChanged(List<Section> sections) {
            adapter.setSections(sections);
            adapter.notifyDataSetChanged();
        }
    };

    private final Observer<Void> registerObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            // Passes the snapshot user, which may be a visitor or null, straight to the signup
            // screen.
            navigators.accountNavigator.openSignupForUser(usuario);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.MENU, "Cadastrar");
        }
    };

    private final Observer<Void> myDataObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            navigators.accountNavigator.openMyData();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.MENU, "Meus dados");
        }
    };

    private final Observer<Void> changeEmailObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            // Reads the user fresh from the session rather than using the snapshot field, so the
            // email passed on is the one stored at tap time.
            Usuario usuario = MedicamentosApplication.getSessionManager().getUsuario();
            navigators.accountNavigator.openChangeEmail(usuario.getEmail());
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.MENU, "Alterar email");
        }
    };

    private final Observer<Void> changePasswordObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            navigators.accountNavigator.openChangePassword();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.MENU, "Alterar senha");
        }
    };

    private final Observer<Void> requestMedicineObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            // A null user or a visitor counts as not logged in and gets the register-required
            // dialog instead; its positive button goes to registerDialogListener and its negative
            // button only dismisses. The analytics category also differs between the two branches.
            boolean isLogado = usuario != null && !usuario.isVisitante();
            if (isLogado) {
                navigators.medicamentoNavigator.requestNewMedication();
                MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.SOLICITACAO, "Solicitar medicamento");
            } else {
                DialogHelper.showRegisterRequiredDialog(getContext(), getString(R.string.para_solicitar_novo_medicamento_necessario_cadastrar), registerDialogListener, dismissDialogListener);
                MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.CONTA, "Cadastrar");
            }
        }
    };

    /**
     * Bound to the theme-menu event; it ignores the value and only opens the theme picker.
     */
    private final Observer<Void> menuObserver = aVoid -> onMenuRequested(aVoid);

    private final Observer<Void> tutorialObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            navigators.tutorialNavigator.openTutorial();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.INTERACAO, "Tutorial");
        }
    };

    private final Observer<Void> medicamentosInfoObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            navigators.aboutNavigator.showAbout(R.string.sobre_medicamentos,
                    getString(R.string.sobre_medicamentos_detalhe), "https://acmehealth.example/medicamentos-aplicativo");
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.INTERACAO, "Medicamentos");
        }
    };

    private final Observer<Void> companyInfoObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            navigators.aboutNavigator.showAbout(R.string.sobre_selrovia,
                    getString(R.string.sobre_selrovia_detalhe), "https://acmehealth.example/quem-somos-aplicativo");
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.INTERACAO, "AcmeHealth");
        }
    };

    private final Observer<Void> privacyPolicyObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            // Whatever ThemeUtils returns for the current context is concatenated onto the very
            // end of the privacy URL, so the URL's final query value depends on the active theme.
            String theme = ThemeUtils.getUrlSuffix(requireContext());
            // Opened with openWebPage and a title, unlike the store and social links below, which
            // go through openUrl.
            navigators.messageNavigator.openWebPage(getString(R.string.politica_de_privacidade),
                    "https://acmehealth.example/privacy_mobile?utm_source=aplicativo_medicamentos&utm_medium=link_politica_de_privacidade&utm_content=link_politica_de_privacidade_aplicativo_medicamentos"+theme);

            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Política de privacidade");
        }
    };

    private final Observer<Void> openSourceObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            navigators.aboutNavigator.openLicenses();
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.INTERACAO, "Licenças de código aberto");
        }
    };

    private final Observer<Void> rateAppObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            // The same store link is built again in shareObserver; both must be changed together.
            String playStoreUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
            navigators.messageNavigator.openUrl(playStoreUrl);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Avaliar na loja");
        }
    };

    private final Observer<Void> appsObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            String developerAppsUrl = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
            navigators.messageNavigator.openUrl(developerAppsUrl);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Apps da AcmeHealth");
        }
    };

    private final Observer<Void> shareObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            String playStoreUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
            // The store link is the format argument of the compartilhar_mensagem string resource,
            // so that resource must contain one placeholder for it.
            String message = getString(R.string.compartilhar_mensagem, playStoreUrl);
            navigators.messageNavigator.share(message);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Compartilhar");
        }
    };

    private final Observer<Void> emailContactObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            navigators.messageNavigator.sendEmail("sac@acmehealth.example");
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Contato por email");
        }
    };

    private final Observer<Void> facebookObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            // Each of the three social observers below opens a fixed profile link through openUrl
            // and logs its own action label.
            String url = "https://www.facebook.com/acmehealthsoftware";
            navigators.messageNavigator.openUrl(url);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Facebook");
        }
    };

    private final Observer<Void> twitterObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            String url = "https://twitter.com/acmehealthsoft";
            navigators.messageNavigator.openUrl(url);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Twitter");
        }
    };

    private final Observer<Void> instagramObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            String url = "https://www.instagram.com/acmehealthsoftware/";
            navigators.messageNavigator.openUrl(url);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.REDIRECIONAMENTO_EXTERNO, "Instagram");
        }
    };

    private final Observer<Void> logoutObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            // Set before the dialog is shown so that a state save while it is open records it;
            // onViewStateRestored calls this observer with null to reopen the dialog.
            hasLogoutConfirmation = true;
            DialogHelper.showLogoutDialog(getContext(), logoutConfirmListener, logoutCancelListener);
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.AJUSTES, EventCategory.MENU, "Menu deslogar");
        }
    };

    private final DialogInterface.OnClickListener logoutConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The session call runs first, then login opens, then finish() is called on getActivity()'s
            // result if it is not null. hasLogoutConfirmation stays true on this path; only the
            // cancel listener clears it.
            MedicamentosApplication.getSessionManager().clearSession();
            navigators.accountNavigator.openLogin();
            if (getActivity() != null) getActivity().finish();
        }
    };

    /**
     * Only this cancel path resets the flag; the confirm path leaves it set because the activity
     * is finished right after.
     */
    private final DialogInterface.OnClickListener logoutCancelListener = (dialogInterface, i) -> {
        this.onLogoutCancelled(dialogInterface, i);
    };

    private void onLogoutCancelled(DialogInterface dialog, int which) {
        hasLogoutConfirmation = false;
    }

    /**
     * Positive button of the register-required dialog: opens signup with the snapshot user, then
     * closes the dialog.
     */
    private final DialogInterface.OnClickListener registerDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            navigators.accountNavigator.openSignupForUser(usuario);
            dialog.dismiss();
        }
    };

    /**
     * Negative button of the register-required dialog; it only closes the dialog.
     */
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
            // ThemeMode.fromMode, so those two must stay in step. The label comes from the mode's
            // name resource.
            actions.add(new MenuAction(mode.getMode(), null, null, null, getString(mode.getNameRes())));
        }
        // The sheet has no title, a cancel label, and one row per ThemeMode in declaration order;
        // requireActivity throws if the fragment is detached when the event arrives.
        new ActionSheetDialog(null, getString(R.string.cancelar),
                actions, menuActionListener)
                .show(requireActivity().getSupportFragmentManager());
    }

    private final MenuActionListener<MenuAction> menuActionListener = action -> onMenuActionSelected(action);

    // Applies the chosen theme, falling back to the system theme for an unknown selection.
    private void onMenuActionSelected(MenuAction menuAction) {
        // A null action, or an id for which fromMode yields null, falls back to SYSTEM, so an
        // unmatched id still applies the system theme.
        ThemeMode themeMode = menuAction != null ? ThemeMode.fromMode(menuAction.getId()) : null;
        if (themeMode == null) {
            themeMode = ThemeMode.SYSTEM;
        }
        ThemeManager manager = ThemeManager.getInstance(requireContext());
        ThemeMode actualTheme = manager.getThemeMode();
        // Picking the theme already in use does nothing: no ThemeManager write and no view model
        // notification.
        if (actualTheme != themeMode) {
            manager.setThemeMode(themeMode);
            viewModel.onThemeModeChanged(themeMode);
        }
    }

    /**
     * View types 1, 2 and 3 map to the header, item and action binders, so the section rows the
     * view model emits must use exactly these type ids to be drawn.
     */
    private void initAdapter() {
        adapter = new SectionAdapter(getContext());
        final ItemSpacingDecoration spacingDecoration = new ItemSpacingDecoration(R.dimen.item_list_base_inset);
        final SectionHeaderBinder headerBinder = new SectionHeaderBinder();
        final SectionItemBinder itemBinder = new SectionItemBinder();
        final ActionItemBinder actionBinder = new ActionItemBinder();
        adapter.setItemDecoration(spacingDecoration);
        adapter.addDelegate(1, headerBinder);
        adapter.addDelegate(2, itemBinder);
        adapter.addDelegate(3, actionBinder);
    }

    /**
     * All observers are bound to the view lifecycle owner, so they stop with the view and are
     * re-added on each setViewModel call; getViewLifecycleOwner throws if no view exists yet.
     */
    private void observeViewModel() {
        viewModel.getSections().observe(getViewLifecycleOwner(), sectionsObserver);
        viewModel.getRegisterEvent().observe(getViewLifecycleOwner(), registerObserver);
        viewModel.getMyDataEvent().observe(getViewLifecycleOwner(), myDataObserver);
        viewModel.getChangeEmailEvent().observe(getViewLifecycleOwner(), changeEmailObserver);
        viewModel.getChangePasswordEvent().observe(getViewLifecycleOwner(), changePasswordObserver);
        viewModel.getRequestMedicineEvent().observe(getViewLifecycleOwner(), requestMedicineObserver);
        viewModel.getThemeMenuEvent().observe(getViewLifecycleOwner(), menuObserver);
        viewModel.getTutorialEvent().observe(getViewLifecycleOwner(), tutorialObserver);
        viewModel.getMedicamentosInfoEvent().observe(getViewLifecycleOwner(), medicamentosInfoObserver);
        viewModel.getCompanyInfoEvent().observe(getViewLifecycleOwner(), companyInfoObserver);
        viewModel.getPrivacyPolicyEvent().observe(getViewLifecycleOwner(), privacyPolicyObserver);
        viewModel.getOpenSourceLicensesEvent().observe(getViewLifecycleOwner(), openSourceObserver);
        viewModel.getRateAppEvent().observe(getViewLifecycleOwner(), rateAppObserver);
        viewModel.getAppsEvent().observe(getViewLifecycleOwner(), appsObserver);
        viewModel.getShareEvent().observe(getViewLifecycleOwner(), shareObserver);
        viewModel.getEmailContactEvent().observe(getViewLifecycleOwner(), emailContactObserver);
        viewModel.getFacebookEvent().observe(getViewLifecycleOwner(), facebookObserver);
        viewModel.getTwitterEvent().observe(getViewLifecycleOwner(), twitterObserver);
        viewModel.getInstagramEvent().observe(getViewLifecycleOwner(), instagramObserver);
        viewModel.getLogoutEvent().observe(getViewLifecycleOwner(), logoutObserver);
    }

    private void initRecyclerView() {
        // Relies on rootView being inflated and on initAdapter having already built the adapter.
        RecyclerView recyclerView = rootView.findViewById(R.id.ajustes_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onViewStateRestored reads this same key back, so the two strings must match.
        outState.putBoolean("KeyHasConfirmationLogoutAlert", hasLogoutConfirmation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Null on a first creation, in which case the flag keeps its default of false.
        if (savedInstanceState == null) return;
        // Show the logout confirmation again if it was open when the state was saved.
        hasLogoutConfirmation = savedInstanceState.getBoolean("KeyHasConfirmationLogoutAlert", false);
        // Replays the logout observer directly, which shows the dialog again and also sends its
        // analytics event a second time.
        if (hasLogoutConfirmation) logoutObserver.onChanged(null);
    }

    /**
     * Must be called after onCreateView; observing needs the view lifecycle owner, and observers
     * that fire need the navigators and user snapshot set there.
     */
    public void setViewModel(AjustesViewModel viewModel) {
        this.viewModel = viewModel;
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Navigators and the user snapshot are set before any observer can run; initAdapter must
        // precede initRecyclerView, which attaches the adapter.
        rootView = inflater.inflate(R.layout.fragment_ajustes_list, container, false);
        navigators = new NavigatorHub(this);
        usuario = MedicamentosApplication.getSessionManager().getUsuario();
        initAdapter();
        initRecyclerView();
        return rootView;
    }
}
