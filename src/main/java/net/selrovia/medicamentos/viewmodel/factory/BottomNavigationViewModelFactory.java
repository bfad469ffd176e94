package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.DashboardViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Supplies a DashboardViewModel that starts on the tab index given at construction. The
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
        // Passes for DashboardViewModel or its supertypes; anything else throws.
        if (modelClass.isAssignableFrom(DashboardViewModel.class)) {
            return new DashboardViewModel(tab);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
