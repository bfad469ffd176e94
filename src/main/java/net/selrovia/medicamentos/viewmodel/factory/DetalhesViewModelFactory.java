/*
 * Builds a MedicamentoViewModel from the repository, the Medicamento and Usuario fixed at
 * construction, and the restored-state flag. The same medicamento and usuario references go to
 * every ViewModel this factory creates. BaseStateViewModelFactory applies any saved fields after
 * construction.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.MedicamentoViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.MedicamentoRepository;

import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.usuario.Usuario;

public class DetalhesViewModelFactory extends BaseStateViewModelFactory {
    private final MedicamentoRepository medicamentoRepository;
    private final Medicamento medicamento;
    private final Usuario usuario;

    public DetalhesViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            MedicamentoRepository medicamentoRepository,
            Medicamento medicamento,
            Usuario usuario) {
        super(owner, savedStateInstance);
        this.medicamentoRepository = medicamentoRepository;
        this.medicamento = medicamento;
        this.usuario = usuario;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // True for MedicamentoViewModel or any supertype of it. Requesting an unrelated class
        // throws IllegalArgumentException instead of returning null.
        if (modelClass.isAssignableFrom(MedicamentoViewModel.class)) {
            // The arguments follow the constructor's order: repository, medicamento, usuario, then
            // the flag. With the flag set, the saved fields are restored onto this instance right
            // after it returns.
            return new MedicamentoViewModel(
                    medicamentoRepository,
                    medicamento,
                    usuario,
                    isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
