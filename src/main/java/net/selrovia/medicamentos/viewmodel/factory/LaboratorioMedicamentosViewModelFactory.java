/*
 * Builds a MedicamentoListViewModel for the Laboratorio given at construction, with the
 * MedicamentoRepository and the restored-state flag. Saving and restoring the fields come from
 * BaseStateViewModelFactory.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.MedicamentoListViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.MedicamentoRepository;

import net.selrovia.medicamentos.model.Laboratorio;

public class LaboratorioMedicamentosViewModelFactory
        extends BaseStateViewModelFactory {
    private final Laboratorio laboratorio;
    private final MedicamentoRepository medicamentoRepository;

    public LaboratorioMedicamentosViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            MedicamentoRepository medicamentoRepository,
            Laboratorio laboratorio) {
        // The constructor takes the repository before the laboratorio, although the fields are
        // declared in the other order.
        super(owner, savedStateInstance);
        this.medicamentoRepository = medicamentoRepository;
        this.laboratorio = laboratorio;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // True for MedicamentoListViewModel or any of its supertypes. Every other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(MedicamentoListViewModel.class)) {
            // The ViewModel receives the repository, then the laboratorio, then the flag. That
            // order must match its constructor.
            return new MedicamentoListViewModel(
                    medicamentoRepository, laboratorio, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
