package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.NovosMedicamentosViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Date;

import repository.MedicamentoRepository;

/**
 * Supplies a NovosMedicamentosViewModel with the repository, the since date fixed at construction,
 * and the restored-state flag.
 */
public class NovosMedicamentosViewModelFactory extends BaseStateViewModelFactory {
    private final MedicamentoRepository medicamentoRepository;
    private final Date since;

    public NovosMedicamentosViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            MedicamentoRepository medicamentoRepository,
            Date since) {
        super(owner, savedStateInstance);
        this.medicamentoRepository = medicamentoRepository;
        this.since = since;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // True for NovosMedicamentosViewModel or any supertype of it. Any other requested class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(NovosMedicamentosViewModel.class)) {
            return new NovosMedicamentosViewModel(
                    medicamentoRepository, since, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
