/*
 * Builds MeusDadosViewModel from the Usuario and both account repositories given at construction,
 * and forwards the restoring flag. UserRepository and UsuarioRepository are distinct interfaces
 * with different calls, so both must be supplied. All three fields are final, so every ViewModel
 * made here gets the same three references.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.MeusDadosViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.UserRepository;
import repository.UsuarioRepository;

import net.selrovia.medicamentos.model.usuario.Usuario;

/**
 * Supplies the MeusDadosViewModel of the sign-up and my-data screens for the user given at
 * construction. The restored-state flag is forwarded so a restored form is not filled again.
 */
public class UsuarioViewModelFactory extends BaseStateViewModelFactory {
    /**
     * Handed by the same reference to every MeusDadosViewModel this factory builds; nothing here
     * copies it.
     */
    private final Usuario usuario;
    private final UserRepository userRepository;
    private final UsuarioRepository usuarioRepository;

    public UsuarioViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            Usuario usuario,
            UserRepository userRepository,
            UsuarioRepository usuarioRepository) {
        super(owner, savedStateInstance);
        this.usuario = usuario;
        this.userRepository = userRepository;
        this.usuarioRepository = usuarioRepository;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Accepts MeusDadosViewModel or any supertype of it; other classes throw
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(MeusDadosViewModel.class)) {
            return new MeusDadosViewModel(usuario, userRepository, usuarioRepository, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
