package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;

/**
 * Requesting a review of a medicine, from its details' menu.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class SolicitacaoRevisaoActivityTest extends AppTest {

    @Test
    public void needsAReasonAndSendsTheRequest() {
        login("ana@exemplo.com", "senha123");
        DetalhesActivity detalhes = DetalhesActivityTest.open(DetalhesActivityTest.byId(4));
        waitFor(() -> texts(detalhes).contains("Amoxibac"));
        ((Toolbar) detalhes.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_solicitar_revisao, 0);

        SolicitacaoRevisaoActivity a = follow(detalhes);
        assertEquals("Amoxibac", ((EditText) a.findViewById(R.id.medicamento_edit_text)).getText().toString());
        a.findViewById(R.id.solicitar_button).performClick();
        assertEquals(a.getString(R.string.campo_obrigatorio), ((TextInputLayout) a.findViewById(R.id.motivo_text_input_layout)).getError());

        ((EditText) a.findViewById(R.id.motivo_edit_text)).setText("A bula mudou.");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        a.findViewById(R.id.solicitar_button).performClick();
        ResultActivity result = follow(a);
        assertTrue(a.isFinishing());
        assertTrue(texts(result).contains(a.getString(R.string.solicitacao_enviada_com_sucesso)));
    }
}
