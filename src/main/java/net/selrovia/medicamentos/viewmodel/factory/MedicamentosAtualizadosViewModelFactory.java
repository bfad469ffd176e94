package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.MedicamentosAtualizadosViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Date;

import repository.MedicamentoRepository;

/**
 * Supplies a MedicamentosAtualizadosViewModel limited by the since date given at construction. The
 * restored-state flag is forwarded so the ViewModel can tell a restore from a first start.
 */
public class MedicamentosAtualizadosViewModelFactory extends BaseStateViewModelFactory {
    private final MedicamentoRepository medicamentoRepository;
    private final Date since;

    public MedicamentosAtualizadosViewModelFactory(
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
        // True for MedicamentosAtualizadosViewModel or any of its supertypes. Every other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(MedicamentosAtualizadosViewModel.class)) {
            return new MedicamentosAtualizadosViewModel(
                    medicamentoRepository, since, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
