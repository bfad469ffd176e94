/*
 * Tests the password-reset request. From LoginActivity, the reset button must carry the typed
 * email into SolicitarSenhaActivity, and sending must show ResultActivity, finish the form and put
 * a recovery mail in the api's outbox. An empty email must be refused locally, and an unknown one
 * must show the api's message without leaving the screen.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;

public class SolicitarSenhaActivityTest extends AppTest {

    @Test
    public void forgottenPasswordFromLoginSendsTheEmailAndShowsTheResult() {
        Activity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.email_edit_text, "ana@exemplo.com");
        tap(login.findViewById(R.id.senha_button));
        Activity solicitar = follow(login);
        assertEquals(SolicitarSenhaActivity.class, solicitar.getClass());
        // The email typed on the login screen must already be in the field.
        assertEquals("ana@exemplo.com", ((EditText) solicitar.findViewById(R.id.email_edit_text)).getText().toString());

        tap(solicitar.findViewById(R.id.solicitar_button));
        Activity result = follow(solicitar);
        assertEquals(ResultActivity.class, result.getClass());
        assertTrue(texts(result).contains("Solicitar senha"));
        assertTrue(solicitar.isFinishing());
        // Index 0 is the only mail here, since nothing else in this test sends one.
        assertTrue(api.outbox().get(0).startsWith("Para: ana@exemplo.com\nAssunto: Recuperação de senha"));
    }

    @Test
    public void unknownEmailShowsTheApiMessageAndEmptyFieldIsRefused() {
        Activity solicitar = launch(SolicitarSenhaActivity.class, new Intent());
        tap(solicitar.findViewById(R.id.solicitar_button));
        assertEquals("Campo obrigatório", fieldError(solicitar, R.id.email_text_input_layout));
        assertNull(dialogMessage());

        type(solicitar, R.id.email_edit_text, "ninguem@exemplo.com");
        tap(solicitar.findViewById(R.id.solicitar_button));
        waitFor(() -> "Não encontramos uma conta com este e-mail.".equals(dialogMessage()));
        // No started activity means the form stays open after the error.
        assertNull(shadowOf(solicitar).getNextStartedActivity());
    }
}
