package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.AlterarEmailViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.UserRepository;

/**
 * Supplies an AlterarEmailViewModel seeded with the email given at construction. The restored-state flag
 * is not passed on to it.
 */
public class AlterarEmailViewModelFactory extends BaseStateViewModelFactory {
    private final UserRepository userRepository;
    private final String email;

    public AlterarEmailViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            UserRepository userRepository,
            String email) {
        super(owner, savedStateInstance);
        this.userRepository = userRepository;
        this.email = email;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // True for AlterarEmailViewModel or any supertype of it. Any other requested class throws.
        if (modelClass.isAssignableFrom(AlterarEmailViewModel.class)) {
            return new AlterarEmailViewModel(userRepository, email);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
