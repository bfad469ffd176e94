package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.FavoritosViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.MedicamentoRepository;

/**
 * Supplies a FavoritosViewModel from the repository. It forwards the restored-state flag so
 * the ViewModel can tell a restore from a first start.
 */
public class FavoritosViewModelFactory extends BaseStateViewModelFactory {
    private final MedicamentoRepository medicamentoRepository;

    public FavoritosViewModelFactory(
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
        // Passes for FavoritosViewModel or any supertype of it. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(FavoritosViewModel.class)) {
            return new FavoritosViewModel(
                    medicamentoRepository,
                    isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
