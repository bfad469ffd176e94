/*
 * Builds a SolicitacaoNovoMedicamentoViewModel from the SolicitacaoRepository given at
 * construction. The restored-state flag is not passed on, so the ViewModel starts the same way
 * every time, and BaseStateViewModelFactory applies any saved fields afterwards.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.SolicitacaoNovoMedicamentoViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.SolicitacaoRepository;

/** Factory usada na solicitação de adição de medicamento */
public class SolicitacaoNovoMedicamentoViewModelFactory
        extends BaseStateViewModelFactory {
    private final SolicitacaoRepository solicitacaoRepository;

    public SolicitacaoNovoMedicamentoViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            SolicitacaoRepository solicitacaoRepository) {
        super(owner, savedStateInstance);
        this.solicitacaoRepository = solicitacaoRepository;
    }

    @Override
    protected BaseViewModel createViewModel(Class<? extends ViewModel> modelClass,
                                            boolean isRestoringState) {
        // True for SolicitacaoNovoMedicamentoViewModel or any supertype of it. Requesting any
        // other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(SolicitacaoNovoMedicamentoViewModel.class)) {
            // Only the repository is passed in. When the base class is restoring, it writes the
            // persisted fields onto this instance right after it returns.
            return new SolicitacaoNovoMedicamentoViewModel(solicitacaoRepository);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
