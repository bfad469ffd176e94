/*
 * Creates an EspecialidadeFilterViewModel. State saving on ON_STOP and restoring in create are
 * left to BaseStateViewModelFactory.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.EspecialidadeFilterViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import java.util.List;

import net.selrovia.medicamentos.model.usuario.Especialidade;

/**
 * Supplies an EspecialidadeFilterViewModel with the titulo and the list of especialidades,
 * both given at construction, plus the restored-state flag.
 */
public class EspecialidadeLookupViewModelFactory extends BaseStateViewModelFactory {
    /**
     * Fixed at construction together with the list, so every ViewModel this factory builds,
     * including one built during a restore, gets the same titulo and list.
     */
    private final String titulo;
    private final List<Especialidade> especialidades;

    public EspecialidadeLookupViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            String titulo,
            List<Especialidade> especialidades) {
        super(owner, savedStateInstance);
        this.titulo = titulo;
        this.especialidades = especialidades;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Matches EspecialidadeFilterViewModel and its supertypes only. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(EspecialidadeFilterViewModel.class)) {
            // With isRestoringState true, the base class writes the persisted fields over this
            // fresh instance immediately after it is built.
            return new EspecialidadeFilterViewModel(titulo, especialidades, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
