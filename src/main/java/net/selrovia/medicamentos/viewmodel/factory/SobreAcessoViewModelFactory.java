/*
 * Builds a UsuarioViewModel from two repositories: a UserRepository and a UsuarioRepository, which
 * is held here as loginRepository. The restored-state flag is not forwarded; saving and restoring
 * are inherited from BaseStateViewModelFactory.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.UsuarioViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.UserRepository;
import repository.UsuarioRepository;

public class SobreAcessoViewModelFactory extends BaseStateViewModelFactory {
    private final UserRepository userRepository;
    private final UsuarioRepository loginRepository;

    public SobreAcessoViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            UserRepository userRepository,
            UsuarioRepository loginRepository) {
        super(owner, savedStateInstance);
        this.userRepository = userRepository;
        this.loginRepository = loginRepository;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Passes for UsuarioViewModel or any of its supertypes. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(UsuarioViewModel.class)) {
            // The argument order is UserRepository first, then UsuarioRepository. isRestoringState
            // is ignored, and the base class restores the fields afterwards if a saved id was
            // found.
            return new UsuarioViewModel(userRepository, loginRepository);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
