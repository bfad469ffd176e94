package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.LoginFormViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.UsuarioRepository;

/**
 * Supplies a LoginFormViewModel from the UsuarioRepository, held here as loginRepository. The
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
        // Passes for LoginFormViewModel or any supertype; any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(LoginFormViewModel.class)) {
            return new LoginFormViewModel(loginRepository);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
