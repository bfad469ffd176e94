package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.MedicamentoListViewModel2;

import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Date;

import repository.MedicamentoRepository;

/**
 * Supplies a MedicamentoListViewModel2 limited by the since date given at construction. The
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
        // True for MedicamentoListViewModel2 or any of its supertypes. Every other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(MedicamentoListViewModel2.class)) {
            return new MedicamentoListViewModel2(
                    medicamentoRepository, since, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
