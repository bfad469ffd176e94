package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.BulaPagerViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Supplies a BulaPagerViewModel that opens on the given tab index. The restored-state flag is not
 * forwarded.
 */
public class BulaTabsViewModelFactory extends BaseStateViewModelFactory {
    private final int tab;

    public BulaTabsViewModelFactory(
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
        // Passes for BulaPagerViewModel or any supertype; any other class throws.
        if (modelClass.isAssignableFrom(BulaPagerViewModel.class)) {
            return new BulaPagerViewModel(tab);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
