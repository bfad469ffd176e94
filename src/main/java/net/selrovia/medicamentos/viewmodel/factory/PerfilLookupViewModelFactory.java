/*
 * Builds a PerfilViewModel from the UserRepository given at construction. It passes on whether
 * BaseStateViewModelFactory is restoring saved fields.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.PerfilViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.UserRepository;

public class PerfilLookupViewModelFactory extends BaseStateViewModelFactory {
    private final UserRepository userRepository;

    public PerfilLookupViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            UserRepository userRepository) {
        super(owner, savedStateInstance);
        this.userRepository = userRepository;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Passes for PerfilViewModel or any supertype. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(PerfilViewModel.class)) {
            // The flag is true only when the SavedStateHandle held a saved id. The fields are
            // restored right after this constructor.
            return new PerfilViewModel(userRepository, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
