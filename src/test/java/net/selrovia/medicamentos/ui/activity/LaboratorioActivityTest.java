package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.ui.fragment.DetalhesFragment;
import net.selrovia.medicamentos.ui.fragment.LaboratorioFragment;
import net.selrovia.medicamentos.ui.fragment.PesquisaFragment;

/**
 * A laboratory: its medicines and its information.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class LaboratorioActivityTest extends AppTest {

    private static void tap(View root, String text) {
        View view = withText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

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

    @Test
    public void showsItsMedicinesAndOpensItsContactsById() {
        Laboratorio vidaFarma = new Laboratorio();
        vidaFarma.setCodigo(1L);
        // As ActivityLaboratoryNavigator.openLaboratory starts it.
        LaboratorioActivity a = launch(LaboratorioActivity.class, new Intent(RuntimeEnvironment.getApplication(), LaboratorioActivity.class).putExtra("KeyLaboratorio", vidaFarma));
        waitFor(() -> texts(a).contains("Amoxibac") && texts(a).contains("sac@vidafarma.example"));
        assertEquals("Vida Farma", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        assertTrue(texts(a).contains("Analgin"));

        tap(a.getWindow().getDecorView(), "0800 700 1234");
        Intent phone = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL + " tel:0800 700 1234", phone.getAction() + " " + phone.getData());
        tap(a.getWindow().getDecorView(), "https://vidafarma.example");
        Intent site = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW + " https://vidafarma.example", site.getAction() + " " + site.getData());
        tap(a.getWindow().getDecorView(), "sac@vidafarma.example");
        Intent email = nextStarted(a);
        assertEquals(Intent.ACTION_SENDTO + " mailto:sac@vidafarma.example", email.getAction() + " " + email.getData());
    }

    @Test
    public void opensByUidFromALinkAndLeadsToDetailsAndSearch() {
        login("ana@exemplo.com", "senha123");
        MainActivity a = DetalhesActivityTest.openLink("https://company.example/medicamentos/laboratorio/aurora-farmaceutica");
        waitFor(() -> fragmentShown(a.getSupportFragmentManager(), LaboratorioFragment.class) != null
                && texts(fragmentShown(a.getSupportFragmentManager(), LaboratorioFragment.class).getView()).contains("Soro Fisiológico Aurora"));
        View laboratorio = fragmentShown(a.getSupportFragmentManager(), LaboratorioFragment.class).getView();

        ((RecyclerView) laboratorio.findViewById(R.id.items_recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> fragmentShown(a.getSupportFragmentManager(), DetalhesFragment.class) != null
                && texts(fragmentShown(a.getSupportFragmentManager(), DetalhesFragment.class).getView()).contains("Losartec 50 mg"));

        a.onBackPressed();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((Toolbar) laboratorio.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_search, 0);
        waitFor(() -> fragmentShown(a.getSupportFragmentManager(), PesquisaFragment.class) != null
                && texts(fragmentShown(a.getSupportFragmentManager(), PesquisaFragment.class).getView()).contains("Soro Fisiológico Aurora"));
        assertTrue(!texts(fragmentShown(a.getSupportFragmentManager(), PesquisaFragment.class).getView()).contains("Amoxibac"));
    }
}
