package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.AtivacaoConta;
import net.selrovia.medicamentos.model.Router;

import repository.ServiceLocator;

public class BloqueioContaInativaActivityTest extends AccountTest {

    @Test
    public void incompleteDataIsUpdatedAndTheAppOpens() {
        signIn("bruno@exemplo.com", "senha456");
        ActivityController<BloqueioContaInativaActivity> bloqueio = Robolectric.buildActivity(
                BloqueioContaInativaActivity.class, new Intent().putExtra("KeyType", 1)).setup();
        tap(bloqueio.get().findViewById(R.id.atualizar_dados_button));
        Activity meusDados = follow(bloqueio.get());
        assertEquals(MeusDadosActivity.class, meusDados.getClass());
        waitFor(() -> meusDados.findViewById(R.id.perfil_lookup_edit_text).isShown()); // professions loaded

        tap(meusDados.findViewById(R.id.data_nascimento_edit_text));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(meusDados.findViewById(R.id.sexo_lookup_edit_text));
        pick(meusDados, null, "Masculino");
        tap(meusDados.findViewById(R.id.cidade_edit_text));
        pick(meusDados, "salvador", "Salvador");
        tap(meusDados.findViewById(R.id.perfil_lookup_edit_text));
        pick(meusDados, null, "Estudante da área da saúde");
        tap(meusDados.findViewById(R.id.action_button));
        waitFor(meusDados::isFinishing);
        assertTrue(MedicamentosApplication.getSessionManager().getUsuario().isCadastroCompleto());

        bloqueio.pause().resume(); // back from the update screen
        assertEquals(MainActivity.class.getName(), next(bloqueio.get()));
        assertTrue(bloqueio.get().isFinishing());
    }

    @Test
    public void emailPastItsDeadlineBlocksUntilConfirmed() {
        // Diego's time to confirm his e-mail is over: the API blocks him once the app opens.
        SplashActivityTest.stored("e41b7d3a-diego", "diego@exemplo.com", "senha321");
        Activity main = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        Intent block = nextStarted(main);
        assertEquals(BloqueioContaInativaActivity.class.getName(), block.getComponent().getClassName());
        assertEquals(2, block.getIntExtra("KeyType", 0));
        Activity bloqueio = launch(BloqueioContaInativaActivity.class, block);
        assertTrue(texts(bloqueio).contains("O e-mail diego@exemplo.com ainda não foi verificado. Acesse o link que enviamos para confirmar sua conta."));

        tap(bloqueio.findViewById(R.id.concluido_button));
        waitFor(() -> "Seu e-mail ainda não foi confirmado. Verifique sua caixa de entrada e acesse o link de confirmação.".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();

        tap(bloqueio.findViewById(R.id.reenviar_email_button));
        waitStarted(bloqueio, ResultActivity.class); // past more blocks of the home screen's calls
        AtivacaoConta link = new Router(lastLink()).getAtivacaoConta();
        boolean[] activated = {false};
        ServiceLocator.getInstance().getUserRepository().activateUsuario(link.getToken1(), link.getToken2(), done(u -> activated[0] = true));
        waitFor(() -> activated[0]);

        tap(bloqueio.findViewById(R.id.concluido_button));
        waitStarted(bloqueio, MainActivity.class);
        assertTrue(MedicamentosApplication.getSessionManager().getUsuario().isEmailConfirmado());
        assertTrue(bloqueio.isFinishing());
    }
}
