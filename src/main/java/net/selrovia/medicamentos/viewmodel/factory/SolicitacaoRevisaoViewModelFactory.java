/*
 * Builds a SolicitacaoRevisaoViewModel for the Medicamento given at construction, using the
 * SolicitacaoRepository. The restored-state flag is ignored, so the ViewModel is created
 * identically on restore, and BaseStateViewModelFactory then applies any persisted fields.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.SolicitacaoRevisaoViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.SolicitacaoRepository;

import net.selrovia.medicamentos.model.medicamento.Medicamento;

/** Factory usada na solicitação de revisão de medicamento */
public class SolicitacaoRevisaoViewModelFactory extends BaseStateViewModelFactory {
    private final Medicamento medicamento;
    private final SolicitacaoRepository solicitacaoRepository;

    public SolicitacaoRevisaoViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            Medicamento medicamento,
            SolicitacaoRepository solicitacaoRepository) {
        super(owner, savedStateInstance);
        this.medicamento = medicamento;
        this.solicitacaoRepository = solicitacaoRepository;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Passes for SolicitacaoRevisaoViewModel or any of its supertypes. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(SolicitacaoRevisaoViewModel.class)) {
            // The medicamento comes before the repository here, matching the constructor order of
            // this factory rather than the other factories, which take the repository first.
            return new SolicitacaoRevisaoViewModel(medicamento, solicitacaoRepository);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
