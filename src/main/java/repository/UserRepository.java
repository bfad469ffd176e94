/*
 * Declares callback-based account operations; creating, updating, activating, changing the
 * password or e-mail and creating a guest deliver a Usuario, while sending the confirmation e-mail
 * and deleting deliver Void.
 */
package repository;

import app.repository.ResultCallback;

import java.util.List;

import net.selrovia.medicamentos.model.ConfirmacaoConta;
import net.selrovia.medicamentos.model.usuario.AlterarSenha;
import net.selrovia.medicamentos.model.usuario.Profissao;
import net.selrovia.medicamentos.model.usuario.Usuario;

/**
 * The signed-in user's account: sign-up, data, e-mail, password, activation and confirmation.
 */
public interface UserRepository {

    void fetchEmailConfirmacao(ResultCallback<ConfirmacaoConta> callback);

    void createUsuario(Usuario usuario, ResultCallback<Usuario> callback);

    void updateUsuario(Usuario usuario, ResultCallback<Usuario> callback);

    /**
     * A password change is sent as one AlterarSenha object and, like an e-mail change, yields the
     * resulting Usuario.
     */
    void changeSenha(AlterarSenha alterarSenha, ResultCallback<Usuario> callback);

    void changeEmail(String email, ResultCallback<Usuario> callback);

    void activateUsuario(String uid, String token, ResultCallback<Usuario> callback);

    void sendEmailConfirmacao(ResultCallback<Void> callback);

    void deleteUsuario(ResultCallback<Void> callback);

    void createGuest(ResultCallback<Usuario> callback);

    void fetchProfissoes(ResultCallback<List<Profissao>> callback);
}
