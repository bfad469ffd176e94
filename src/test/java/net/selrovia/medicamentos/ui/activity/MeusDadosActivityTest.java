/*
 * Opens MeusDadosActivity for a logged-in account and checks two paths. An empty name must be
 * refused before saving, and a valid change must reach the session user and close the screen with
 * a toast; deleting the account through the more-options action sheet and its confirmation must
 * clear the session and open a result screen followed by login.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dialog.ActionSheetDialog;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;

public class MeusDadosActivityTest extends AppTest {

    /**
     * Logs in first because the screen edits the session user, and returns only once the
     * profession lookup is shown, which marks the professions as loaded.
     */
    private FragmentActivity openMyData() {
        login("ana@exemplo.com", "senha123");
        FragmentActivity meusDados = launch(MeusDadosActivity.class, new Intent());
        waitFor(() -> meusDados.findViewById(R.id.perfil_lookup_edit_text).isShown()); // professions loaded
        return meusDados;
    }

    @Test
    public void editedDataIsSavedAndAnEmptyNameRefused() {
        FragmentActivity meusDados = openMyData();
        assertTrue(texts(meusDados).contains("Ana Souza"));
        type(meusDados, R.id.nome_edit_text, "");
        tap(meusDados.findViewById(R.id.action_button));
        assertEquals("Campo obrigatório", fieldError(meusDados, R.id.nome_text_input_layout));
        // No dialog means the empty name was caught locally, before any request.
        assertNull(dialogMessage());

        type(meusDados, R.id.nome_edit_text, "Ana Souza Lima");
        tap(meusDados.findViewById(R.id.action_button));
        waitFor(meusDados::isFinishing);
        assertEquals("Dados alterados com sucesso", ShadowToast.getTextOfLatestToast());
        assertEquals("Ana Souza Lima", MedicamentosApplication.getSessionManager().getUsuario().getNome());
        // The profession was left untouched, so it must come through the save unchanged.
        assertEquals("Médico(a)", MedicamentosApplication.getSessionManager().getUsuario().getProfissao().getNome());
    }

    @Test
    public void deletedAccountEndsTheSession() {
        FragmentActivity meusDados = openMyData();
        shadowOf(meusDados).clickMenuItem(R.id.item_more_options);
        // The condition is already true; the call only lets queued work run before the sheet is
        // looked up.
        waitFor(() -> true);
        DialogFragment sheet = (DialogFragment) meusDados.getSupportFragmentManager().findFragmentByTag(ActionSheetDialog.TAG);
        tap(sheet.getDialog().findViewById(android.R.id.content), "Excluir conta");
        waitFor(() -> "Deseja excluir a sua conta? Seus dados serão apagados.".equals(dialogMessage()));
        confirmDialog();
        waitFor(meusDados::isFinishing);
        assertNull(MedicamentosApplication.getSessionManager().getUsuario());
        // ResultActivity is started first and LoginActivity after it, in that order.
        assertEquals(ResultActivity.class.getName(), next(meusDados));
        assertEquals(LoginActivity.class.getName(), next(meusDados));
    }
}
