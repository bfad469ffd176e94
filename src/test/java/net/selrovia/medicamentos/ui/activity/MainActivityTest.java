/*
 * Starts the app through SplashActivity with a stored account and a link or shortcut name, then
 * checks that MainActivity shows the matching screen: a medicine's details, a laboratory, the
 * search tab, the favourites tab with its saved medicine, or the news tab on its fourth page. The
 * last test builds MainActivity with no stored user and checks that it hands back to the splash
 * and, once destroyed, leaves no task scheduled on the main looper.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.fragments.NotificacoesFragment;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.fragment.DetalhesFragment;
import net.selrovia.medicamentos.ui.fragment.FavoritosListFragment;
import net.selrovia.medicamentos.ui.fragment.LaboratorioFragment;
import net.selrovia.medicamentos.ui.fragment.PesquisaFragment;

/**
 * Links and launcher shortcuts: SplashActivity signs the stored account in and MainActivity opens
 * what the link names.
 */
public class MainActivityTest extends AppTest {

    @Test
    public void aMedicineLinkOpensTheMedicine() {
        MainActivity main = open("https://company.example/medicamentos/referencia-analgin-1");
        // The details fill in after the start settles, so the check polls instead of reading once.
        waitFor(() -> texts(main, DetalhesFragment.class).contains("Dipirona monoidratada"));
    }

    @Test
    public void aLaboratoryLinkOpensTheLaboratory() {
        MainActivity main = open("https://company.example/medicamentos/laboratorio/vida-farma");
        waitFor(() -> texts(main, LaboratorioFragment.class).contains("Vida Farma"));
    }

    @Test
    public void theShortcutsOpenTheirTabs() {
        MainActivity search = open("shortcut_pesquisa");
        waitFor(() -> fragment(search, PesquisaFragment.class) != null);

        MainActivity favourites = open("shortcut_favoritos");
        waitFor(() -> tab(favourites) == R.id.item_favoritos);
        View favoritos = fragment(favourites, FavoritosListFragment.class).getView();
        waitFor(() -> texts(favoritos).contains("Losartec"));

        MainActivity news = open("shortcut_novidades");
        waitFor(() -> tab(news) == R.id.item_notificacoes);
        ViewPager pages = fragment(news, NotificacoesFragment.class).getView().findViewById(R.id.view_pager);
        // Index 3 is the fourth page of the news pager, the one the shortcut must select.
        assertEquals(3, pages.getCurrentItem());
    }

    @Test
    public void withoutAStoredUserItGoesBackToTheSplashAndStopsItsTimer() {
        // As on a device, a screen that finishes in onCreate is destroyed right after it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).create();
        // Only create has run, so the redirect to the splash must be issued during onCreate
        // itself.
        assertEquals(SplashActivity.class.getName(), next(main.get()));
        main.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After idling a second, a zero next-task time means nothing is left queued, so destroying
        // the screen also stopped the splash timer.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Each call starts a new MainActivity with the same stored account, so the three shortcuts in
     * one test never share a screen.
     */
    private static MainActivity open(String link) {
        return startMain(link, "ana@exemplo.com", "senha123", "3f2b8c1e-ana").get();
    }

    /**
     * The id of the selected bottom navigation item tells which tab a shortcut chose.
     */
    private static int tab(MainActivity main) {
        return ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId();
    }
}
