/*
 * Drives the change-e-mail screen after signing in. An unchanged address is refused on its field,
 * with no dialog. A new address is saved in the session, receives a confirmation e-mail, and still
 * leads to a successful sign-in on the next start.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;

public class AlterarEmailActivityTest extends AppTest {

    @Test
    public void newEmailIsSavedAndTheNextStartSignsInWithIt() {
        login("ana@exemplo.com", "senha123");
        Activity alterar = launch(AlterarEmailActivity.class, new Intent().putExtra("KeyEmail", "ana@exemplo.com"));
        type(alterar, R.id.email_edit_text, "ana@exemplo.com");
        type(alterar, R.id.confirmar_email_edit_text, "ana@exemplo.com");
        tap(alterar.findViewById(R.id.alterar_button));
        // Entering the current address in both fields stops at field validation, so no dialog
        // appears.
        assertEquals("O novo e-mail deve ser diferente do atual", fieldError(alterar, R.id.email_text_input_layout));
        assertNull(dialogMessage());

        type(alterar, R.id.email_edit_text, "ana.souza@exemplo.com");
        type(alterar, R.id.confirmar_email_edit_text, "ana.souza@exemplo.com");
        tap(alterar.findViewById(R.id.alterar_button));
        assertEquals(ResultActivity.class.getName(), next(alterar));
        assertTrue(alterar.isFinishing());
        assertEquals("ana.souza@exemplo.com", MedicamentosApplication.getSessionManager().getUsuario().getEmail());
        assertTrue(api.outbox().get(0).startsWith("Para: ana.souza@exemplo.com\nAssunto: Confirme seu novo e-mail"));

        // Starting the app again with no link must reach MainActivity, so the saved session still
        // signs in after the change.
        Activity splash = startApp(null);
        assertEquals(MainActivity.class.getName(), next(splash));
    }
}
