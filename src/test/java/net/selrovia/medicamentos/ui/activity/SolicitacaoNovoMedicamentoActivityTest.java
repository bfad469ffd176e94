/*
 * Covers both ways to reach the new-medicine request form. As its own activity, the name passed in
 * the intent is prefilled, and sending with a laboratory leads to ResultActivity with the
 * requested message. As a fragment in the settings tab of MainActivity, an empty name is refused;
 * once one is typed, sending starts ResultActivity and removes the fragment.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.fragment.SolicitacaoNovoMedicamentoFragment;

/**
 * Requesting a medicine that is not in the database.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class SolicitacaoNovoMedicamentoActivityTest extends AppTest {

    @Test
    public void sendsTheNamedMedicineFromAnEmptySearch() {
        login("ana@exemplo.com", "senha123");
        // As requestNewMedicationNamed starts it.
        SolicitacaoNovoMedicamentoActivity a = launch(SolicitacaoNovoMedicamentoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SolicitacaoNovoMedicamentoActivity.class).putExtra("KeyNomeMedicamento", "Dorflix"));
        // The name extra must already fill the name field when the screen opens.
        assertEquals("Dorflix", ((EditText) a.findViewById(R.id.nome_edit_text)).getText().toString());
        type(a, R.id.laboratorio_edit_text, "Vida Farma");

        tap(a.findViewById(R.id.solicitar_button));
        ResultActivity result = follow(a);
        // The form finishes itself once the result screen is started.
        assertTrue(a.isFinishing());
        assertTrue(texts(result).contains(a.getString(R.string.medicamento_solicitado)));
    }

    @Test
    public void needsANameWhenOpenedFromSettings() {
        login("ana@exemplo.com", "senha123");
        MainActivity a = openMain(null, false);
        selectTab(a, R.id.item_ajustes);
        // The settings list builds after the tab switch, so the entry is waited for before it is
        // tapped.
        waitFor(() -> find(a.getWindow().getDecorView(), a.getString(R.string.solicitar_novo_medicamento)) != null);
        tap(a.getWindow().getDecorView(), a.getString(R.string.solicitar_novo_medicamento));
        waitFor(() -> fragment(a, SolicitacaoNovoMedicamentoFragment.class) != null);
        View form = fragment(a, SolicitacaoNovoMedicamentoFragment.class).getView();

        tap(form.findViewById(R.id.solicitar_button));
        assertEquals(a.getString(R.string.campo_obrigatorio), fieldError(a, R.id.nome_text_input_layout));

        type(a, R.id.nome_edit_text, "Dorflix");
        tap(form.findViewById(R.id.solicitar_button));
        assertEquals(ResultActivity.class.getName(), next(a));
        // Sending takes the fragment off the tab, so its lookup ends up null.
        waitFor(() -> fragment(a, SolicitacaoNovoMedicamentoFragment.class) == null);
    }
}
