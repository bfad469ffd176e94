/*
 * Builds a ChangePasswordViewModel from the UserRepository given at construction. Saving its
 * fields on ON_STOP and restoring them in create come from BaseStateViewModelFactory.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.ChangePasswordViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.UserRepository;

public class AlterarSenhaViewModelFactory extends BaseStateViewModelFactory {
    private final UserRepository userRepository;

    public AlterarSenhaViewModelFactory(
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
        // True for ChangePasswordViewModel or any supertype of it, so asking for ViewModel.class
        // also yields a ChangePasswordViewModel. Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(ChangePasswordViewModel.class)) {
            // isRestoringState is not passed on, so the ViewModel is built the same way on
            // restore. The base class still writes the saved fields back afterwards.
            return new ChangePasswordViewModel(userRepository);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
