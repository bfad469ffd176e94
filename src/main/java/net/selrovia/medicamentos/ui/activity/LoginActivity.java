/*
 * Hosts the login form. onCreate takes the user repository from the ServiceLocator singleton and
 * passes it, together with the activity and its saved state, to LoginViewModelFactory. It then
 * hands the resulting LoginFormViewModel to the LoginFragment in the layout and records a view of
 * the login screen.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.analytics.ScreenName;

import app.viewmodel.LoginFormViewModel;

import repository.ServiceLocator;
import repository.UsuarioRepository;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.fragment.LoginFragment;
import net.selrovia.medicamentos.viewmodel.factory.LoginViewModelFactory;

import base.BaseActivity;

public class LoginActivity extends BaseActivity {

    private LoginFormViewModel loginViewModel;

    private void attachFragment() {
        // Looked up after setContentView so that the fragment declared in activity_login exists.
        // If it is absent, the view model is not passed on.
        final LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.login_fragment);
        if (loginFragment != null) {
            loginFragment.setViewModel(loginViewModel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final UsuarioRepository usuarioRepository = ServiceLocator.getInstance().getUsuarioRepository();

        final LoginViewModelFactory loginViewModelFactory = new LoginViewModelFactory(this, savedInstanceState, usuarioRepository);
        // The view model is scoped to this activity, so after recreation ViewModelProvider returns
        // the same instance instead of asking the factory for a new one.
        this.loginViewModel = new ViewModelProvider(this, loginViewModelFactory).get(LoginFormViewModel.class);

        attachFragment();
        MedicamentosApplication.getAnalytics().trackScreen(this, ScreenName.LOGIN);
    }
}
