package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.BottomNavigationViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Supplies a BottomNavigationViewModel that starts on the tab index given at construction. The
 * restored-state flag is ignored.
 */
public class BottomNavigationViewModelFactory extends BaseStateViewModelFactory {
    private final int tab;

    public BottomNavigationViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            int tab) {
        super(owner, savedStateInstance);
        this.tab = tab;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Passes for BottomNavigationViewModel or its supertypes; anything else throws.
        if (modelClass.isAssignableFrom(BottomNavigationViewModel.class)) {
            return new BottomNavigationViewModel(tab);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
