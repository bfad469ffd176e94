/*
 * Builds an AccountConfirmViewModel from the UserRepository given at construction. Saving on
 * ON_STOP and restoring in create are inherited from BaseStateViewModelFactory.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.AccountConfirmViewModel;
import app.viewmodel.BaseViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.UserRepository;

public class BloqueioContaInativaViewModelFactory extends BaseStateViewModelFactory {
    private final UserRepository userRepository;

    public BloqueioContaInativaViewModelFactory(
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
        // Passes for AccountConfirmViewModel or any of its supertypes. Every other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(AccountConfirmViewModel.class)) {
            // The restored-state flag is dropped here. Any restore is done by the base class after
            // this returns.
            return new AccountConfirmViewModel(userRepository);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
