/*
 * Builds a NewsViewModel from the NovidadesRepository. It forwards the restored-state flag
 * computed in BaseStateViewModelFactory.create.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.NewsViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.NovidadesRepository;

public class NovidadesListViewModelFactory extends BaseStateViewModelFactory {
    private final NovidadesRepository novidadesRepository;

    public NovidadesListViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            NovidadesRepository novidadesRepository) {
        super(owner, savedStateInstance);
        this.novidadesRepository = novidadesRepository;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // True for NewsViewModel or any supertype of it. Other classes throw
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(NewsViewModel.class)) {
            // When isRestoringState is true, the base class restores the persisted fields onto
            // this instance right after it returns.
            return new NewsViewModel(novidadesRepository, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
