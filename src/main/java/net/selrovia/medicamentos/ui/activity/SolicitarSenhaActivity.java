/*
 * Sets up the password-request screen. onCreate inflates the layout and builds a
 * PasswordRecoveryViewModel through a factory that receives this activity, the saved state and the
 * user repository. It then hands that view model to the fragment declared in the layout,
 * configures the toolbar, and finally records the screen in analytics.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.ScreenName;

import app.viewmodel.PasswordRecoveryViewModel;

import repository.ServiceLocator;

import repository.UsuarioRepository;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.fragment.SolicitarSenhaFragment;
import net.selrovia.medicamentos.viewmodel.factory.SolicitarSenhaViewModelFactory;

import base.BaseActivity;

public class SolicitarSenhaActivity extends BaseActivity {

    private Toolbar toolbar;

    private PasswordRecoveryViewModel viewModel;

    private void setupToolbar() {
        toolbar.setTitle(R.string.solicitar_senha);
        setSupportActionBar(toolbar);
        setHomeButtonEnabled(true);
    }

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        SolicitarSenhaFragment fragment = (SolicitarSenhaFragment) getSupportFragmentManager().
                findFragmentById(R.id.solicitar_senha_fragment);
        // The fragment is looked up in the already inflated layout, so setContentView must run
        // first; if the fragment is absent, nothing is attached.
        if(fragment != null) {
            fragment.attachViewModel(viewModel);
        }
        setupToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitar_senha);
        UsuarioRepository usuarioRepository = ServiceLocator.getInstance().getUsuarioRepository();
        SolicitarSenhaViewModelFactory viewModelFactory = new SolicitarSenhaViewModelFactory(this,
                savedInstanceState, usuarioRepository);
        // The provider is scoped to this activity, so a recreated activity gets the same view
        // model back instead of a new one.
        viewModel = new ViewModelProvider(this, viewModelFactory).
                get(PasswordRecoveryViewModel.class);
        // Must follow the view model's creation, because setupViews passes viewModel to the
        // fragment.
        setupViews();
        MedicamentosApplication.getAnalytics().trackScreen(this, ScreenName.ESQUECEU_SENHA);
    }
}
