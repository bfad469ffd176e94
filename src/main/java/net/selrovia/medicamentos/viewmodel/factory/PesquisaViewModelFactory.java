/*
 * Builds a PesquisaViewModel from the MedicamentoRepository, the Pesquisa given at construction
 * and the restored-state flag. Saving the fields on ON_STOP and restoring them in create are
 * inherited from BaseStateViewModelFactory.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.PesquisaViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.MedicamentoRepository;

import net.selrovia.medicamentos.model.Pesquisa;

public class PesquisaViewModelFactory extends BaseStateViewModelFactory {
    private final MedicamentoRepository medicamentoRepository;
    private final Pesquisa pesquisa;

    public PesquisaViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            MedicamentoRepository medicamentoRepository,
            Pesquisa pesquisa) {
        super(owner, savedStateInstance);
        this.medicamentoRepository = medicamentoRepository;
        this.pesquisa = pesquisa;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // True for PesquisaViewModel or any supertype of it, so asking for ViewModel.class also
        // yields a PesquisaViewModel. Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(PesquisaViewModel.class)) {
            // The same pesquisa reference is passed on every call. With the flag set, the
            // persisted fields are applied after construction.
            return new PesquisaViewModel(
                    medicamentoRepository,
                    pesquisa,
                    isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
