/*
 * Builds the requests list ViewModel from the repository and visitor flag given to the
 * constructor, and passes on the restoring flag that createViewModel receives. Both fields are
 * final and set once, so every ViewModel this factory makes gets the same repository and the same
 * flag.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.SolicitacaoListViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.NovidadesRepository;

/**
 * Supplies the SolicitacaoListViewModel of the requests page. A restored ViewModel does not load
 * on its own; its onResume restarts what was in progress.
 */
public class SolicitacoesViewModelFactory extends BaseStateViewModelFactory {
    private final NovidadesRepository novidadesRepository;
    private final boolean visitor;

    public SolicitacoesViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            NovidadesRepository novidadesRepository,
            boolean visitor) {
        super(owner, savedStateInstance);
        this.novidadesRepository = novidadesRepository;
        this.visitor = visitor;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // isAssignableFrom is true for SolicitacaoListViewModel and for any of its supertypes, so
        // a request for ViewModel.class also gets this class; any other class throws.
        if (modelClass.isAssignableFrom(SolicitacaoListViewModel.class)) {
            return new SolicitacaoListViewModel(novidadesRepository, visitor, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
