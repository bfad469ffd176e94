/*
 * Holds one int set at construction and passes it to each BulaPagerViewModel it builds. Saving and
 * restoring come from BaseStateViewModelFactory.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.BulaPagerViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Supplies a BulaPagerViewModel that starts at the given leaflet zoom. The restored-state flag is not
 * forwarded.
 */
public class BulaTabsViewModelFactory extends BaseStateViewModelFactory {
    /**
     * Read on every createViewModel call, so a ViewModel built while restoring also starts from
     * this value before the base class applies the saved fields.
     */
    private final int initialZoom;

    public BulaTabsViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            int initialZoom) {
        super(owner, savedStateInstance);
        this.initialZoom = initialZoom;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Matches only BulaPagerViewModel and its supertypes; anything else throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(BulaPagerViewModel.class)) {
            return new BulaPagerViewModel(initialZoom);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
