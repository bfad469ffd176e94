package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.LoginViewModel3;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.UsuarioRepository;

/**
 * Supplies a LoginViewModel3 from the UsuarioRepository, held here as loginRepository. The
 * restored-state flag is not passed on.
 */
public class LoginViewModelFactory extends BaseStateViewModelFactory {
    private final UsuarioRepository loginRepository;

    public LoginViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            UsuarioRepository loginRepository) {
        super(owner, savedStateInstance);
        this.loginRepository = loginRepository;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Passes for LoginViewModel3 or any supertype; any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(LoginViewModel3.class)) {
            return new LoginViewModel3(loginRepository);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
