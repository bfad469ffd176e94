/*
 * Builds the password-recovery ViewModel around the UsuarioRepository given at construction. The
 * restoring flag is received but not passed on, so a restored screen gets a ViewModel built
 * exactly like a new one.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.PasswordRecoveryViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.UsuarioRepository;

/**
 * Supplies a PasswordRecoveryViewModel from the UsuarioRepository.
 */
public class SolicitarSenhaViewModelFactory extends BaseStateViewModelFactory {
    private final UsuarioRepository usuarioRepository;

    public SolicitarSenhaViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            UsuarioRepository usuarioRepository) {
        super(owner, savedStateInstance);
        this.usuarioRepository = usuarioRepository;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // True for PasswordRecoveryViewModel and for its supertypes such as ViewModel; requesting
        // any unrelated class ends in IllegalArgumentException.
        if (modelClass.isAssignableFrom(PasswordRecoveryViewModel.class)) {
            return new PasswordRecoveryViewModel(usuarioRepository);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
