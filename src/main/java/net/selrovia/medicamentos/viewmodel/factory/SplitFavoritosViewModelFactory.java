/*
 * Creates a FavoritosStackViewModel with no arguments, ignoring the restoring flag, so a restored
 * and a new ViewModel are built alike. The owner and bundle go only to the superclass.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.FavoritosStackViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Supplies the FavoritosStackViewModel that holds the fragment stack of the favourites tab.
 */
public class SplitFavoritosViewModelFactory extends BaseStateViewModelFactory {

    public SplitFavoritosViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance) {
        super(owner, savedStateInstance);
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Matches FavoritosStackViewModel or any supertype such as ViewModel; any other class is
        // rejected with IllegalArgumentException.
        if (modelClass.isAssignableFrom(FavoritosStackViewModel.class)) {
            return new FavoritosStackViewModel();
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
