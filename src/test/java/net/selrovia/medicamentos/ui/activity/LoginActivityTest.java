/*
 * Drives LoginActivity through its three outcomes by typing into the email and password fields and
 * tapping the enter button. A right password must start MainActivity flagged as a first login and
 * store the session user; a wrong one must show the api's error dialog and leave no user; a
 * missing or malformed email must be stopped by field validation before any request.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;

import security.PasswordHasher;

public class LoginActivityTest extends AppTest {

    @Test
    public void rightPasswordOpensMainWithTheUserSaved() {
        Activity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.email_edit_text, "ana@exemplo.com");
        type(login, R.id.senha_edit_text, "senha123");
        tap(login.findViewById(R.id.entrar_button));
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extra defaults to false here, so this passes only if the login screen set it to
        // true.
        assertTrue(main.getBooleanExtra("isFirstLoginKey", false));
        assertEquals("Bem-vindo, Ana Souza!", ShadowToast.getTextOfLatestToast());
        // The stored user carries the hashed password rather than the typed text, so the expected
        // value is PasswordHasher.hash of the same input.
        assertEquals(PasswordHasher.hash("senha123"), MedicamentosApplication.getSessionManager().getUsuario().getSenha());
    }

    @Test
    public void wrongPasswordShowsTheApiMessage() {
        Activity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.email_edit_text, "ana@exemplo.com");
        type(login, R.id.senha_edit_text, "errada");
        tap(login.findViewById(R.id.entrar_button));
        // The api's answer arrives later, so the test polls for the dialog text instead of
        // asserting at once.
        waitFor(() -> "E-mail ou senha inválidos.".equals(dialogMessage()));
        assertNull(MedicamentosApplication.getSessionManager().getUsuario());
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedWithoutACall() {
        Activity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.senha_edit_text, "senha123");
        tap(login.findViewById(R.id.entrar_button));
        assertEquals("Campo obrigatório", fieldError(login, R.id.email_text_input_layout));
        // A non-empty value that fails the format check must get a different message from the
        // empty field.
        type(login, R.id.email_edit_text, "ana@exemplo");
        tap(login.findViewById(R.id.entrar_button));
        assertEquals("E-mail inválido", fieldError(login, R.id.email_text_input_layout));
        // Neither a dialog nor a started activity shows that no request went out.
        assertNull(dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
