/*
 * Builds a BulaViewModel from the MedicamentoRepository. It forwards the flag that tells whether
 * the base class is about to restore saved fields into it.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.BulaViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.MedicamentoRepository;

public class BulaViewModelFactory extends BaseStateViewModelFactory {
    private final MedicamentoRepository medicamentoRepository;

    public BulaViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            MedicamentoRepository medicamentoRepository) {
        super(owner, savedStateInstance);
        this.medicamentoRepository = medicamentoRepository;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // True for BulaViewModel or any supertype of it. Other classes throw
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(BulaViewModel.class)) {
            // isRestoringState is true only when the SavedStateHandle held a saved id. The base
            // class fills in the fields after this constructor returns.
            return new BulaViewModel(medicamentoRepository, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
