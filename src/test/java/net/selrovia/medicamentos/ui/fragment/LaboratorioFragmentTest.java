/*
 * Checks the laboratory screen, reached both by tapping the laboratory name on a medicine's
 * details and from a laboratory link opened in MainActivity. The first test asserts the toolbar
 * title and the listed medicines. It also checks that tapping the phone, site and e-mail rows
 * starts dial, view and sendto intents with matching data. The second opens a listed medicine,
 * comes back and uses the toolbar search, which must show only this laboratory's medicines. Every
 * step waits on texts because each screen loads its data asynchronously.
 */
package net.selrovia.medicamentos.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.activity.MainActivity;

/**
 * A laboratory in MainActivity: its medicines and its information.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class LaboratorioFragmentTest extends AppTest {

    @Test
    public void showsItsMedicinesAndOpensItsContactsFromAMedicine() {
        login("ana@exemplo.com", "senha123");
        MainActivity a = openRecent("Analgin");
        waitFor(() -> texts(a, DetalhesFragment.class).contains("Vida Farma"));
        tap(fragment(a, DetalhesFragment.class).getView(), "Vida Farma");
        // Waiting for both a listed medicine and a contact ensures the list and the information
        // have both loaded.
        waitFor(() -> texts(a, LaboratorioFragment.class).contains("Amoxibac") && texts(a, LaboratorioFragment.class).contains("sac@vidafarma.example"));
        View laboratorio = fragment(a, LaboratorioFragment.class).getView();
        assertEquals("Vida Farma", ((Toolbar) laboratorio.findViewById(R.id.toolbar)).getTitle());
        assertTrue(texts(laboratorio).contains("Analgin"));

        tap(laboratorio, "0800 700 1234");
        Intent phone = nextStarted(a);
        // Joining action and data into one string compares both in a single assertion; the number
        // keeps its spaces in the tel URI.
        assertEquals(Intent.ACTION_DIAL + " tel:0800 700 1234", phone.getAction() + " " + phone.getData());
        tap(laboratorio, "https://vidafarma.example");
        Intent site = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW + " https://vidafarma.example", site.getAction() + " " + site.getData());
        tap(laboratorio, "sac@vidafarma.example");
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
        // Row position 1 is the second medicine; waiting on one of its presentations confirms its
        // details opened.
        waitFor(() -> texts(a, DetalhesFragment.class).contains("Losartec 50 mg"));

        a.onBackPressed();
        // The search tap happens one simulated second after going back, not at the same instant.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        menu(laboratorio).performIdentifierAction(R.id.item_search, 0);
        waitFor(() -> texts(a, PesquisaFragment.class).contains("Soro Fisiológico Aurora"));
        // A medicine of another laboratory must be absent, showing the search is filtered to this
        // one.
        assertTrue(!texts(a, PesquisaFragment.class).contains("Amoxibac"));
    }
}
