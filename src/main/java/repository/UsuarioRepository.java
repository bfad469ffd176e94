/*
 * Three callback-based calls: both sign-ins deliver the resulting Usuario, while recoverPassword
 * takes only an e-mail and delivers Void.
 */
package repository;

import app.repository.ResultCallback;

import net.selrovia.medicamentos.model.usuario.Usuario;

/**
 * Signing in, by e-mail and password or as a guest by codigo, and password recovery.
 */
public interface UsuarioRepository {

    void loginGuest(String codigo, ResultCallback<Usuario> callback);

    void login(String email, String senha, ResultCallback<Usuario> callback);

    void recoverPassword(String email, ResultCallback<Void> callback);
}
