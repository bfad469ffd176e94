/*
 * Creates a HomeStackViewModel with no arguments and ignores the restoring flag, so a restored and
 * a new ViewModel are built alike. The owner and bundle reach only the superclass.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.HomeStackViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Supplies the HomeStackViewModel that holds the fragment stack of the home tab.
 */
public class SplitHomeViewModelFactory extends BaseStateViewModelFactory {

    public SplitHomeViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance) {
        super(owner, savedStateInstance);
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Matches HomeStackViewModel or any supertype such as ViewModel; every other class is
        // rejected with IllegalArgumentException.
        if (modelClass.isAssignableFrom(HomeStackViewModel.class)) {
            return new HomeStackViewModel();
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
