/*
 * Tests the sign-up screen. A complete form with lookups creates the account, opens MainActivity
 * under the result screen and sends an activation e-mail. A guest passes its own Usuario and ends
 * up with the same code but a new e-mail. Invalid fields are flagged one by one, and nothing is
 * sent. The helpers type into fields and choose lookup entries the way a user would.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.usuario.Usuario;

import security.PasswordHasher;

public class CadastroActivityTest extends AppTest {

    /**
     * Fills the form as a user does, each lookup through the lookup screen; without a sex, the
     * birth date and sex (not required) stay empty.
     */
    private static void fill(Activity cadastro, String nome, String sexo, String email, String senha,
                             String cityQuery, String city, String profession) {
        type(cadastro, R.id.nome_edit_text, nome);
        // The date dialog is accepted as it opens, before the sex lookup is used.
        if (sexo != null) {
            tap(cadastro.findViewById(R.id.data_nascimento_edit_text));
            confirmDialog();
            tap(cadastro.findViewById(R.id.sexo_lookup_edit_text));
            pick(cadastro, null, sexo);
        }
        type(cadastro, R.id.email_edit_text, email);
        // The confirmation field is set directly rather than through type.
        confirmEmail(cadastro, email);
        type(cadastro, R.id.senha_edit_text, senha);
        tap(cadastro.findViewById(R.id.cidade_edit_text));
        // The city lookup is searched with the given query, which may be partial, and the full
        // name is picked from the results.
        pick(cadastro, cityQuery, city);
        tap(cadastro.findViewById(R.id.perfil_lookup_edit_text));
        pick(cadastro, null, profession);
    }

    private static void confirmEmail(Activity cadastro, String email) {
        ((TextInputLayout) cadastro.findViewById(R.id.confirmar_email_text_input_layout)).getEditText().setText(email);
    }

    @Test
    public void newAccountWithLookupsOpensMain() {
        Activity cadastro = launch(CadastroActivity.class, new Intent());
        fill(cadastro, "Davi Rocha", "Masculino", "davi@exemplo.com", "segredo1", "curi", "Curitiba", "Médico(a)");
        // The specialty lookup and the document are filled after the profession has been chosen in
        // fill.
        tap(cadastro.findViewById(R.id.especialidade_lookup_edit_text));
        pick(cadastro, null, "Pediatria");
        type(cadastro, R.id.documento_edit_text, "CRM-PR 4321");

        tap(cadastro.findViewById(R.id.action_button));
        // Main opens as the new task with the signup result on top (Robolectric lists the last start first).
        assertEquals(ResultActivity.class.getName(), next(cadastro));
        assertEquals(MainActivity.class.getName(), next(cadastro));
        Usuario usuario = MedicamentosApplication.getSessionManager().getUsuario();
        assertEquals("davi@exemplo.com", usuario.getEmail());
        assertTrue(usuario.isCadastroCompleto());
        assertEquals("Pediatria", usuario.getEspecialidade().getNome());
        // The password is stored hashed, so it is compared with the hash of the typed text.
        assertEquals(PasswordHasher.hash("segredo1"), usuario.getSenha());
        // The first message in the outbox is the activation e-mail sent to the new address.
        assertTrue(api.outbox().get(0).startsWith("Para: davi@exemplo.com\nAssunto: Ative sua conta"));
    }

    @Test
    public void guestCompletesTheRegistrationOfTheSameAccount() {
        // Signing in as a guest returns the Usuario that is then handed to the form under
        // KeyUsuario.
        Usuario guest = loginGuest("visitante-demo-0001");
        Activity cadastro = launch(CadastroActivity.class, new Intent().putExtra("KeyUsuario", guest));
        fill(cadastro, "Eva Prado", null, "eva@exemplo.com", "segredo2", "recife", "Recife", "Outra profissão");

        tap(cadastro.findViewById(R.id.action_button));
        // Saved, then signed in again with the new e-mail: the progress dialog closes at the end.
        waitFor(() -> cadastro.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
        Usuario usuario = MedicamentosApplication.getSessionManager().getUsuario();
        // The guest's code is kept, so the same account was completed rather than a new one
        // created.
        assertEquals("visitante-demo-0001", usuario.getCodigo());
        assertEquals("eva@exemplo.com", usuario.getEmail());
        assertTrue(usuario.isCadastroCompleto());
        assertEquals(ResultActivity.class.getName(), next(cadastro));
        assertEquals(MainActivity.class.getName(), next(cadastro));
        // Once: the result screen does not open a second time.
        assertNull(shadowOf(cadastro).getNextStartedActivity());
    }

    @Test
    public void emptyNameAndMismatchedEmailsAreRefusedFieldByField() {
        Activity cadastro = launch(CadastroActivity.class, new Intent());
        // Name and city are left empty, and the two e-mails differ in one letter, while the e-mail
        // itself and the password are valid.
        type(cadastro, R.id.email_edit_text, "davi@exemplo.com");
        confirmEmail(cadastro, "dave@exemplo.com");
        type(cadastro, R.id.senha_edit_text, "segredo1");
        tap(cadastro.findViewById(R.id.action_button));
        assertEquals("Campo obrigatório", fieldError(cadastro, R.id.nome_text_input_layout));
        assertEquals("Os e-mails não correspondem", fieldError(cadastro, R.id.confirmar_email_text_input_layout));
        // Valid fields carry no error, so each field is judged on its own.
        assertNull(fieldError(cadastro, R.id.email_text_input_layout));
        assertNull(fieldError(cadastro, R.id.senha_text_input_layout));
        assertEquals("Campo obrigatório", fieldError(cadastro, R.id.cidade_text_input_layout));
        assertNull(dialogMessage());
        assertNull(shadowOf(cadastro).getNextStartedActivity());
        // Nothing goes out: no dialog, no new screen and no e-mail.
        assertTrue(api.outbox().isEmpty());
    }
}
