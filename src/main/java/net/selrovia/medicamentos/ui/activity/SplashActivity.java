/*
 * Decides where the app goes at launch. onCreate clears PrefStore and builds a SplashViewModel
 * from the user repository, the session's stored user and a Router parsed from the intent's data
 * string. It then subscribes to three of the view model's events and calls start. A user event
 * saves the user to the session and opens either the inactive-account block or the main screen. An
 * activation event opens account activation, and the finish event opens login or the tutorial
 * depending on the tutorial flag. Every handler ends with finish, so the splash closes after
 * routing.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.EventCategory;

import app.viewmodel.SplashViewModel;

import utils.ConnectivityChecker;
import preferences.TutorialPreferences;

import factory.SplashViewModelFactory;

import repository.ServiceLocator;

import repository.UsuarioRepository;

import navigation.NavigatorHub;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.AtivacaoConta;
import net.selrovia.medicamentos.model.Router;
import net.selrovia.medicamentos.model.ui.events.RouterEvent;
import net.selrovia.medicamentos.model.usuario.Usuario;

import app.persist.PrefStore;

public class SplashActivity extends AppCompatActivity {

    private TutorialPreferences tutorialPreferences;

    private NavigatorHub navigator;

    private SplashViewModel viewModel;

    /**
     * Runs when the view model reports an account-activation link; it logs a deep-link event
     * before opening activation with the received data.
     */
    private final Observer<AtivacaoConta> deepLinkObserver = new Observer<AtivacaoConta>() {
        @Override
        public void onChanged(AtivacaoConta ativacaoConta) {
            MedicamentosApplication.getAnalytics().trackCategory(EventCategory.DEEP_LINK, "Ativa\u00e7\u00e3o de cadastro");
            navigator.accountStateNavigator.openAccountActivation(ativacaoConta);
            finish();
        }
    };

    private final Observer<Void> finishObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void v) {
            // The call both updates the stored flag and returns it, so reaching this point while
            // offline on a first launch still opens the tutorial.
            if (updateTutorialViewed()) {
                navigator.accountNavigator.openLogin();
            } else {
                navigator.tutorialNavigator.openTutorial();
            }
            finish();
        }
    };

    private String getIntentData() {
        return getIntent().getDataString();
    }

    /**
     * Once the tutorial flag is true it stays true; otherwise it becomes true only when the device
     * is connected. True leads to login, false to the tutorial.
     */
    private boolean updateTutorialViewed() {
        ConnectivityChecker connectivity = new ConnectivityChecker(this);
        tutorialPreferences.setTutorialViewed(tutorialPreferences.isTutorialViewed() || connectivity.isConnected());
        return tutorialPreferences.isTutorialViewed();
    }

    private void observeViewModel() {
        viewModel.getFinishEvent().observe(this, finishObserver);
        viewModel.getUsuarioEvent().observe(this, userObserver);
        viewModel.getAtivacaoEvent().observe(this, deepLinkObserver);
    }

    private void handleLoggedUser(Usuario usuario) {
        MedicamentosApplication.getSessionManager().saveUsuario(usuario);
        // The session already holds the user at this point; users flagged by needUpdateData go to
        // the inactive-account block instead of the main screen.
        if (usuario.needUpdateData()) {
            navigator.accountStateNavigator.openInactiveAccountBlock();
        } else {
            navigator.accountNavigator.openMain();
        }
        finish();
    }

    private void setupViewModel() {
        // getDataString returns null when the splash starts without a data URI, and Router
        // receives that value as is.
        Router router = new Router(getIntentData());

        UsuarioRepository usuarioRepository = ServiceLocator.getInstance().getUsuarioRepository();
        SplashViewModelFactory viewModelFactory = new SplashViewModelFactory(usuarioRepository,
                MedicamentosApplication.getSessionManager().getUsuario(), router);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(SplashViewModel.class);
        // A redirection that is not an activation is wrapped in a RouterEvent built from the view
        // model's router and passed through updateStickEvent; activation links are left to the
        // activation event instead.
        if (!router.isAtivacao() && router.isRedirection()) {
            RouterEvent routerEvent = new RouterEvent(viewModel.getRouter());
            routerEvent.updateStickEvent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // PrefStore is cleared each time the splash is created, before any other setup reads
        // preferences.
        PrefStore.clearAll(this);
        tutorialPreferences = new TutorialPreferences(this);
        navigator = new NavigatorHub(this);
        // setupViewModel must run first, because observeViewModel and start both use viewModel.
        setupViewModel();
        observeViewModel();
        viewModel.start();
    }

    /**
     * Back from a screen that opened over the splash without a route (maintenance), the start runs
     * again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        viewModel.start();
    }

    /**
     * Field initializers run during construction, before onCreate, so this observer exists by the
     * time observeViewModel registers it, even though it is declared last.
     */
    private final Observer<Usuario> userObserver = this::handleLoggedUser;
}
