/*
 * Opens the app from an activation link. A link taken from the latest confirmation e-mail
 * activates the account, signs the user in and opens MainActivity. A link with unknown tokens
 * leaves the activation screen showing the API's error text.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.model.usuario.Usuario;

import repository.ServiceLocator;

public class AtivacaoContaActivityTest extends AppTest {

    @Test
    public void emailLinkActivatesAndOpensMain() {
        // Carla's e-mail is not confirmed: she asks for the confirmation e-mail again.
        login("carla@exemplo.com", "senha789");
        // The confirmation e-mail is requested through the repository directly, and the session is
        // then cleared so that the link alone must sign the user in.
        AppTest.<Void>call(c -> ServiceLocator.getInstance().getUserRepository().sendEmailConfirmacao(c));
        MedicamentosApplication.getSessionManager().clearSession();

        Activity ativacao = follow(startApp(lastLink()));
        assertEquals(AtivacaoContaActivity.class, ativacao.getClass());
        assertEquals(MainActivity.class.getName(), next(ativacao));
        Usuario usuario = MedicamentosApplication.getSessionManager().getUsuario();
        assertEquals("carla@exemplo.com", usuario.getEmail());
        assertTrue(usuario.isEmailConfirmado());
    }

    @Test
    public void badLinkShowsTheApiMessage() {
        // The tokens match no account, so the screen must end up showing the message the API
        // returns.
        Activity ativacao = follow(startApp("https://company.example/medicamentos/usuario/ativacao?t1=x&t2=y"));
        waitFor(() -> texts(ativacao).contains("Link de ativação inválido ou expirado. Peça um novo e-mail de confirmação."));
    }
}
