package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.fragment.SolicitacaoNovoMedicamentoFragment;

/**
 * Requesting a medicine that is not in the database.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class SolicitacaoNovoMedicamentoActivityTest extends AppTest {

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    @Test
    public void sendsTheNamedMedicineFromAnEmptySearch() {
        login("ana@exemplo.com", "senha123");
        // As requestNewMedicationNamed starts it.
        SolicitacaoNovoMedicamentoActivity a = launch(SolicitacaoNovoMedicamentoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SolicitacaoNovoMedicamentoActivity.class).putExtra("KeyNomeMedicamento", "Dorflix"));
        assertEquals("Dorflix", ((EditText) a.findViewById(R.id.nome_edit_text)).getText().toString());
        ((EditText) a.findViewById(R.id.laboratorio_edit_text)).setText("Vida Farma");

        tap(a.findViewById(R.id.solicitar_button));
        ResultActivity result = follow(a);
        assertTrue(a.isFinishing());
        assertTrue(texts(result).contains(a.getString(R.string.medicamento_solicitado)));
    }

    @Test
    public void needsANameWhenOpenedFromSettings() {
        login("ana@exemplo.com", "senha123");
        MainActivity a = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((BottomNavigationView) a.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.item_ajustes);
        waitFor(() -> withText(a.getWindow().getDecorView(), a.getString(R.string.solicitar_novo_medicamento)) != null);
        tap(withText(a.getWindow().getDecorView(), a.getString(R.string.solicitar_novo_medicamento)));
        waitFor(() -> fragmentShown(a.getSupportFragmentManager(), SolicitacaoNovoMedicamentoFragment.class) != null);
        View form = fragmentShown(a.getSupportFragmentManager(), SolicitacaoNovoMedicamentoFragment.class).getView();

        tap(form.findViewById(R.id.solicitar_button));
        assertEquals(a.getString(R.string.campo_obrigatorio), ((TextInputLayout) form.findViewById(R.id.nome_text_input_layout)).getError());

        ((EditText) form.findViewById(R.id.nome_edit_text)).setText("Dorflix");
        tap(form.findViewById(R.id.solicitar_button));
        assertEquals(ResultActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        waitFor(() -> fragmentShown(a.getSupportFragmentManager(), SolicitacaoNovoMedicamentoFragment.class) == null);
    }
}
