package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
        MainActivity a = openMain("https://company.example/medicamentos/laboratorio/aurora-farmaceutica", false);
        waitFor(() -> texts(a, LaboratorioFragment.class).contains("Soro Fisiológico Aurora"));
        View laboratorio = fragment(a, LaboratorioFragment.class).getView();

        ((RecyclerView) laboratorio.findViewById(R.id.items_recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> texts(a, DetalhesFragment.class).contains("Losartec 50 mg"));

        a.onBackPressed();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        menu(laboratorio).performIdentifierAction(R.id.item_search, 0);
        waitFor(() -> texts(a, PesquisaFragment.class).contains("Soro Fisiológico Aurora"));
        assertTrue(!texts(a, PesquisaFragment.class).contains("Amoxibac"));
    }
}
