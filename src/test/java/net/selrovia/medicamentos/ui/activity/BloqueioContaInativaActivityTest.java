/*
 * Covers the screen that blocks an account, which is opened with a KeyType extra. With type 1, the
 * user completes the missing profile data and the app moves on to MainActivity. With type 2, the
 * e-mail was not confirmed in time: the screen offers to resend the link or change the address,
 * and lets the user through only once the address is confirmed. An ActivityController drives the
 * block screen so it can be paused, stopped and resumed as if other screens covered it.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.AtivacaoConta;
import net.selrovia.medicamentos.model.Router;
import net.selrovia.medicamentos.model.usuario.Usuario;

import repository.ServiceLocator;

public class BloqueioContaInativaActivityTest extends AppTest {

    /**
     * Waits until the app has started the screen, passing over the other starts (such as those of
     * a screen still loading behind).
     */
    private static Intent waitStarted(Activity from, Class<? extends Activity> screen) {
        Intent next;
        // Each pass takes the next recorded start and compares its class name; starts of other
        // screens are dropped, so the loop ends on the first start of the wanted screen.
        while (!(next = nextStarted(from)).getComponent().getClassName().equals(screen.getName())) {
            // another start
        }
        return next;
    }

    @Test
    public void incompleteDataIsUpdatedAndTheAppOpens() {
        login("bruno@exemplo.com", "senha456");
        // setup returns the controller rather than the activity, so the block screen's lifecycle
        // can be driven later.
        ActivityController<BloqueioContaInativaActivity> bloqueio = setup(BloqueioContaInativaActivity.class, new Intent().putExtra("KeyType", 1));
        tap(bloqueio.get().findViewById(R.id.atualizar_dados_button));
        Activity meusDados = follow(bloqueio.get());
        assertEquals(MeusDadosActivity.class, meusDados.getClass());
        waitFor(() -> meusDados.findViewById(R.id.perfil_lookup_edit_text).isShown()); // professions loaded

        // The date dialog is accepted as it opens; the lookups then fill in sex, a city found by a
        // text search, and a profession.
        tap(meusDados.findViewById(R.id.data_nascimento_edit_text));
        confirmDialog();
        tap(meusDados.findViewById(R.id.sexo_lookup_edit_text));
        pick(meusDados, null, "Masculino");
        tap(meusDados.findViewById(R.id.cidade_edit_text));
        pick(meusDados, "salvador", "Salvador");
        tap(meusDados.findViewById(R.id.perfil_lookup_edit_text));
        pick(meusDados, null, "Estudante da área da saúde");
        tap(meusDados.findViewById(R.id.action_button));
        waitFor(meusDados::isFinishing);
        assertTrue(MedicamentosApplication.getSessionManager().getUsuario().isCadastroCompleto());

        // Resuming is what makes the block screen see the now complete record, start MainActivity
        // and finish itself.
        bloqueio.pause().resume(); // back from the update screen
        assertEquals(MainActivity.class.getName(), next(bloqueio.get()));
        assertTrue(bloqueio.get().isFinishing());
    }

    @Test
    public void emailPastItsDeadlineBlocksUntilConfirmed() {
        // Diego's time to confirm his e-mail is over: the API blocks him once the app opens.
        storeUser("diego@exemplo.com", "senha321", "e41b7d3a-diego");
        // Stored credentials lead to MainActivity, and its API calls come back blocked, which
        // starts the block screen with KeyType 2.
        Activity main = follow(startApp(null));
        Intent block = nextStarted(main);
        assertEquals(BloqueioContaInativaActivity.class.getName(), block.getComponent().getClassName());
        assertEquals(2, block.getIntExtra("KeyType", 0));
        ActivityController<BloqueioContaInativaActivity> controller = setup(BloqueioContaInativaActivity.class, block);
        Activity bloqueio = controller.get();
        assertTrue(texts(bloqueio).contains("O e-mail diego@exemplo.com ainda não foi verificado. Acesse o link que enviamos para confirmar sua conta."));

        tap(bloqueio.findViewById(R.id.concluido_button));
        waitFor(() -> "Seu e-mail ainda não foi confirmado. Verifique sua caixa de entrada e acesse o link de confirmação.".equals(dialogMessage()));
        // Pressing done before the address is confirmed only shows a dialog, which is dismissed
        // before going on.
        ShadowDialog.getLatestDialog().dismiss();

        tap(bloqueio.findViewById(R.id.reenviar_email_button));
        // Resending the link opens ResultActivity, but other block starts may come before it in
        // the queue.
        waitStarted(bloqueio, ResultActivity.class); // past more blocks of the home screen's calls

        // He changes the e-mail instead, confirms the new one and comes back.
        tap(bloqueio.findViewById(R.id.alterar_email_button));
        Activity alterar = launch(AlterarEmailActivity.class, waitStarted(bloqueio, AlterarEmailActivity.class));
        // The block screen is stopped while the e-mail screen is in front, so the later restart
        // and resume act like a return to it.
        controller.pause().stop();
        type(alterar, R.id.email_edit_text, "diego.alves@exemplo.com");
        type(alterar, R.id.confirmar_email_edit_text, "diego.alves@exemplo.com");
        tap(alterar.findViewById(R.id.alterar_button));
        waitFor(alterar::isFinishing);
        // The tokens are parsed from the newest e-mail's link and sent straight to the repository,
        // as if the link had been opened.
        AtivacaoConta link = new Router(lastLink()).getAtivacaoConta();
        AppTest.<Usuario>call(c -> ServiceLocator.getInstance().getUserRepository().activateUsuario(link.getToken1(), link.getToken2(), c));
        controller.restart().resume();
        // After the restart and resume, the message must name the new address.
        assertTrue(texts(bloqueio).contains("O e-mail diego.alves@exemplo.com ainda não foi verificado. Acesse o link que enviamos para confirmar sua conta."));

        tap(bloqueio.findViewById(R.id.concluido_button));
        // With the address confirmed, done starts MainActivity; any other queued starts are
        // skipped first.
        waitStarted(bloqueio, MainActivity.class);
        assertEquals("diego.alves@exemplo.com", MedicamentosApplication.getSessionManager().getUsuario().getEmail());
        assertTrue(MedicamentosApplication.getSessionManager().getUsuario().isEmailConfirmado());
        assertTrue(bloqueio.isFinishing());
        // The next start signs him in with the new e-mail.
        assertEquals(MainActivity.class.getName(), next(startApp(null)));
    }
}
