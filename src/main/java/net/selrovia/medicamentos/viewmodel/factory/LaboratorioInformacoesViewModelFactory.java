/*
 * Builds a LaboratorioViewModel for the single Laboratorio passed at construction, together with
 * its repository and the restored-state flag. Saving and restoring the fields are handled by
 * BaseStateViewModelFactory.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.LaboratorioViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.LaboratorioRepository;

import net.selrovia.medicamentos.model.Laboratorio;

public class LaboratorioInformacoesViewModelFactory extends BaseStateViewModelFactory {
    private final LaboratorioRepository laboratorioRepository;
    private final Laboratorio laboratorio;

    public LaboratorioInformacoesViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            LaboratorioRepository laboratorioRepository,
            Laboratorio laboratorio) {
        super(owner, savedStateInstance);
        this.laboratorioRepository = laboratorioRepository;
        this.laboratorio = laboratorio;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Passes for LaboratorioViewModel or any supertype. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(LaboratorioViewModel.class)) {
            // If the flag is true, the base class restores the persisted fields onto this instance
            // right after construction, so constructor-set values may be overwritten.
            return new LaboratorioViewModel(laboratorioRepository, laboratorio, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
