/*
 * Opens a recently accessed medicine's details in MainActivity, fires the request-review menu item
 * and checks the review form: prefilled with the medicine name, refusing an empty reason, then
 * sending and showing ResultActivity with the success message.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.fragment.DetalhesFragment;

/**
 * Requesting a review of a medicine, from its details' menu in MainActivity.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class SolicitacaoRevisaoActivityTest extends AppTest {

    @Test
    public void needsAReasonAndSendsTheRequest() {
        login("ana@exemplo.com", "senha123");
        MainActivity main = openRecent("Amoxibac");
        waitFor(() -> texts(main, DetalhesFragment.class).contains("Vida Farma"));
        // The menu action is fired by id on the details fragment's menu, not by a tap on the
        // toolbar.
        menu(fragment(main, DetalhesFragment.class).getView()).performIdentifierAction(R.id.item_solicitar_revisao, 0);

        SolicitacaoRevisaoActivity a = follow(main);
        assertEquals("Amoxibac", ((EditText) a.findViewById(R.id.medicamento_edit_text)).getText().toString());
        tap(a.findViewById(R.id.solicitar_button));
        // The reason is the required field; the prefilled medicine doesn't satisfy it.
        assertEquals(a.getString(R.string.campo_obrigatorio), fieldError(a, R.id.motivo_text_input_layout));

        type(a, R.id.motivo_edit_text, "A bula mudou.");
        tap(a.findViewById(R.id.solicitar_button));
        ResultActivity result = follow(a);
        assertTrue(a.isFinishing());
        assertTrue(texts(result).contains(a.getString(R.string.solicitacao_enviada_com_sucesso)));
    }
}
