/*
 * Checks the change-password screen after sign-in. An empty new password is refused on its field.
 * A wrong current password is refused with a dialog and no next screen. The correct one stores the
 * hash of the new password and opens the result screen.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;

import security.PasswordHasher;

public class AlterarSenhaActivityTest extends AppTest {

    /**
     * Types the current, new and confirmation passwords into their fields and presses the change
     * button; every case below goes through it.
     */
    private static void fill(Activity alterar, String atual, String nova, String confirmacao) {
        type(alterar, R.id.senha_edit_text, atual);
        type(alterar, R.id.nova_senha_edit_text, nova);
        type(alterar, R.id.confirmar_senha_edit_text, confirmacao);
        tap(alterar.findViewById(R.id.alterar_button));
    }

    @Test
    public void newPasswordIsSavedAndTheOldOneChecked() {
        login("ana@exemplo.com", "senha123");
        Activity alterar = launch(AlterarSenhaActivity.class, new Intent());
        fill(alterar, "senha123", "", "");
        assertEquals("Campo obrigatório", fieldError(alterar, R.id.nova_senha_text_input_layout));
        assertNull(dialogMessage());

        fill(alterar, "errada1", "nova1234", "nova1234");
        waitFor(() -> "A senha atual está incorreta.".equals(dialogMessage()));
        // The refusal arrives asynchronously, hence waitFor, and leaves the screen in place with
        // nothing started.
        assertNull(shadowOf(alterar).getNextStartedActivity());

        fill(alterar, "senha123", "nova1234", "nova1234");
        ResultActivity result = follow(alterar);
        assertTrue(alterar.isFinishing());
        // The session keeps the hashed password, so it is compared with PasswordHasher.hash of the
        // typed text.
        assertEquals(PasswordHasher.hash("nova1234"), MedicamentosApplication.getSessionManager().getUsuario().getSenha());
        // The result screen closes with OK.
        tap(result.getWindow().getDecorView(), "Continuar");
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
    }
}
