/*
 * Hosts the sign-up screen. A child ContaFragment holds the form and shares this fragment's
 * MeusDadosViewModel, which is built with the Usuario passed in under "KeyUsuario". When the view
 * model's close event fires, an analytics event is logged and the view model is asked to submit
 * the profile. Only an emitted Usuario with a complete registration is saved to the session and
 * leads to the main screen, the sign-up result and closing this screen. The view model must exist
 * before setupContaFragment and observeViewModel run.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.EventCategory;
import app.analytics.ScreenName;
import repository.ServiceLocator;
import repository.UserRepository;
import repository.UsuarioRepository;
import app.fragments.BaseFragment;
import app.viewmodel.MeusDadosViewModel;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.viewmodel.factory.UsuarioViewModelFactory;

import navigation.NavigatorHub;

public class CadastroFragment extends BaseFragment {

    private MeusDadosViewModel viewModel;

    private NavigatorHub navigator;

    private void onUsuarioLoaded(Usuario usuario) {
        // An incomplete registration leaves the screen open and changes nothing.
        if (!usuario.isCadastroCompleto()) {
            return;
        }

        // The user is saved before navigating, and the main screen is opened with the first-login
        // flag set to true.
        MedicamentosApplication.getSessionManager().saveUsuario(usuario);
        navigator.accountNavigator.openMainWithFirstLogin(true);
        navigator.resultNavigator.showSignupResult();
        navigator.messageNavigator.close();
    }

    // Falls back to the host activity's intent extras when no arguments were given
    private Usuario getUsuarioArgument() {
        Bundle bundle = getArguments();

        // Without fragment arguments, the host activity's intent extras are tried. If neither has
        // a bundle, null is returned.
        if (bundle == null) {
            Activity activity = getActivity();
            if (activity != null && activity.getIntent() != null) {
                bundle = activity.getIntent().getExtras();
            }
        }

        // The value under "KeyUsuario" is cast to Usuario and handed to the view model factory.
        return bundle != null ? (Usuario) bundle.getSerializable("KeyUsuario") : null;
    }

    private final Observer<Usuario> usuarioObserver = new Observer<Usuario>() {
        @Override
        public void onChanged(Usuario usuario) {
            onUsuarioLoaded(usuario);
        }
    };

    private final Observer<Void> cadastroObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.CADASTRO, EventCategory.CONTA, "Cadastro - Cadastrar");
            // Each close event logs "Cadastro - Cadastrar" before asking the view model to submit
            // the profile.
            viewModel.submitProfile();
        }
    };

    private void observeViewModel() {
        viewModel.getUser().observe(getViewLifecycleOwner(), usuarioObserver);
        // The close event is observed with the fragment itself as lifecycle owner, while the user
        // is observed with the view lifecycle owner.
        viewModel.getCloseEvent().observe(this, cadastroObserver);
    }

    private void setupContaFragment() {
        // The child form is looked up by id in the child fragment manager. If it is not found, no
        // title or view model is set.
        ContaFragment contaFragment = (ContaFragment) getChildFragmentManager().findFragmentById(R.id.conta_fragment);
        if (contaFragment != null) {
            contaFragment.setTitle(getString(R.string.cadastro));
            contaFragment.setViewModel(viewModel);
        }
    }

    private void setupViewModel(Bundle savedInstanceState) {
        UserRepository userRepository = ServiceLocator.getInstance().getUserRepository();
        UsuarioRepository usuarioRepository = ServiceLocator.getInstance().getUsuarioRepository();
        // The factory receives the saved state, the incoming Usuario and both repositories from
        // the ServiceLocator.
        UsuarioViewModelFactory factory = new UsuarioViewModelFactory(
                this,
                savedInstanceState,
                getUsuarioArgument(),
                userRepository,
                usuarioRepository
        );
        viewModel = new ViewModelProvider(this, factory).get(MeusDadosViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cadastro, container, false);

        navigator = new NavigatorHub(this);

        setupViewModel(savedInstanceState);
        // setupContaFragment and observeViewModel both read viewModel, so they run after
        // setupViewModel.
        setupContaFragment();
        observeViewModel();

        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.CADASTRO);

        return view;
    }

}
