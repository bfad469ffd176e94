/*
 * Builds a CityPickerViewModel from the CidadeRepository given at construction. It forwards the
 * restored-state flag that BaseStateViewModelFactory derives from the SavedStateHandle.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.CityPickerViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.CidadeRepository;

public class CidadeLookupViewModelFactory extends BaseStateViewModelFactory {
    private final CidadeRepository cidadeRepository;

    public CidadeLookupViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            CidadeRepository cidadeRepository) {
        super(owner, savedStateInstance);
        this.cidadeRepository = cidadeRepository;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Passes for CityPickerViewModel or any of its supertypes. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(CityPickerViewModel.class)) {
            // When the flag is true, the base class writes the persisted fields into this new
            // instance right after it is built.
            return new CityPickerViewModel(cidadeRepository, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
