/*
 * Builds the suggestions SearchViewModel from the CidadeRepository and the Pesquisa fixed at
 * construction, and forwards the restoring flag it receives. Both fields are final, so searching
 * from a different Pesquisa needs a new factory.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.SearchViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.CidadeRepository;

import net.selrovia.medicamentos.model.Pesquisa;

/**
 * Supplies the SearchViewModel of the suggestions screen for the pesquisa given at construction.
 * The restored-state flag tells it not to search again.
 */
public class SugestoesViewModelFactory extends BaseStateViewModelFactory {
    private final CidadeRepository cidadeRepository;
    private final Pesquisa pesquisa;

    public SugestoesViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            CidadeRepository cidadeRepository,
            Pesquisa pesquisa) {
        super(owner, savedStateInstance);
        this.cidadeRepository = cidadeRepository;
        this.pesquisa = pesquisa;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Passes for SearchViewModel and its supertypes, for example a request for
        // ViewModel.class; any unrelated class raises IllegalArgumentException.
        if (modelClass.isAssignableFrom(SearchViewModel.class)) {
            return new SearchViewModel(cidadeRepository, pesquisa, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
