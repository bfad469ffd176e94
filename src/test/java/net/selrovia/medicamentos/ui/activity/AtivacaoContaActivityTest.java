package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.model.usuario.Usuario;

import repository.ServiceLocator;

public class AtivacaoContaActivityTest extends AccountTest {

    @Test
    public void emailLinkActivatesAndOpensMain() {
        // Carla's e-mail is not confirmed: she asks for the confirmation e-mail again.
        signIn("carla@exemplo.com", "senha789");
        boolean[] sent = {false};
        ServiceLocator.getInstance().getUserRepository().sendEmailConfirmacao(done(v -> sent[0] = true));
        waitFor(() -> sent[0]);
        MedicamentosApplication.getSessionManager().clearSession();

        Activity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(lastLink())));
        Activity ativacao = follow(splash);
        assertEquals(AtivacaoContaActivity.class, ativacao.getClass());
        assertEquals(MainActivity.class.getName(), nextStarted(ativacao).getComponent().getClassName());
        Usuario usuario = MedicamentosApplication.getSessionManager().getUsuario();
        assertEquals("carla@exemplo.com", usuario.getEmail());
        assertTrue(usuario.isEmailConfirmado());
    }

    @Test
    public void badLinkShowsTheApiMessage() {
        Activity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://company.example/medicamentos/usuario/ativacao?t1=x&t2=y")));
        Activity ativacao = follow(splash);
        waitFor(() -> texts(ativacao).contains("Link de ativação inválido ou expirado. Peça um novo e-mail de confirmação."));
    }
}
