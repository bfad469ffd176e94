/*
 * Creates a HomeViewModel. The SavedStateHandle check that produces isRestoringState, and the
 * field restore that follows, both happen in BaseStateViewModelFactory.create.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.HomeViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.UserRepository;

import net.selrovia.medicamentos.model.usuario.Usuario;

/**
 * Supplies a HomeViewModel with the repository, the user and the first-login flag fixed at
 * construction. The restored-state flag is forwarded as the last argument.
 */
public class HomeViewModelFactory extends BaseStateViewModelFactory {
    private final UserRepository userRepository;
    private final Usuario usuario;
    /**
     * Fixed for the factory's lifetime, so each ViewModel it creates gets the same value,
     * including one rebuilt while restoring.
     */
    private final boolean firstLogin;

    public HomeViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            UserRepository userRepository,
            Usuario usuario,
            boolean firstLogin) {
        super(owner, savedStateInstance);
        this.userRepository = userRepository;
        this.usuario = usuario;
        this.firstLogin = firstLogin;
    }

    @Override
    protected BaseViewModel createViewModel(Class<? extends ViewModel> modelClass,
                                            boolean isRestoringState) {
        // True for HomeViewModel or any of its supertypes. Other requested classes throw
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(HomeViewModel.class)) {
            // The restored-state flag goes in as the fourth argument, after the first-login flag.
            // The two booleans are easy to swap when editing this call.
            return new HomeViewModel(userRepository, usuario, firstLogin, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
