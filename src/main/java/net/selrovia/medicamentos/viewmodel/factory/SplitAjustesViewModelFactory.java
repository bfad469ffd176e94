/*
 * Creates an AjustesStackViewModel with no arguments, so it is built the same way whether or not
 * state is being restored. The owner and bundle go only to the superclass.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.AjustesStackViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Supplies the AjustesStackViewModel that holds the fragment stack of the settings tab.
 */
public class SplitAjustesViewModelFactory extends BaseStateViewModelFactory {

    public SplitAjustesViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance) {
        super(owner, savedStateInstance);
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Matches AjustesStackViewModel or any of its supertypes; every other requested class is
        // rejected with IllegalArgumentException.
        if (modelClass.isAssignableFrom(AjustesStackViewModel.class)) {
            return new AjustesStackViewModel();
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
