/*
 * Checks the news item screen opened from the news page of the notifications tab. It covers the
 * item's title, content, date and photo placeholder, the action button that starts a view intent,
 * and the hidden button when an item has no action. Each test starts MainActivity logged in; open
 * then switches tab, moves the pager to page 3, waits for the title in the list and taps it.
 * Expected content and date come from the news repository rather than literals, so the checks
 * follow what the API serves.
 */
package net.selrovia.medicamentos.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.fragments.NotificacoesFragment;
import app.fragments.NoveltiesFragment;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Novidade;
import net.selrovia.medicamentos.ui.activity.MainActivity;

import repository.ServiceLocator;

/**
 * One news item of the notification centre, tapped on the news page of MainActivity's
 * notifications tab.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class NovidadeFragmentTest extends AppTest {

    @Test
    public void showsTheItemAndOpensItsAction() {
        MainActivity main = startMain(null, "ana@exemplo.com", "senha123", "3f2b8c1e-ana").get();
        // The first fetched item is kept so its content and date can be compared with what the
        // screen renders.
        Novidade novidade = news().get(0);
        View screen = open(main, "Novo genérico de amoxicilina");

        List<String> texts = texts(screen);
        assertTrue(texts.contains("Novidades"));
        assertTrue(texts.contains(novidade.getConteudo().getTexto()));
        // The date is formatted as dd/MM/yyyy in the default locale, the form the screen is
        // expected to show.
        assertTrue(texts.contains(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(novidade.getCreatedAt())));
        // The photo is on its way (the placeholder shows meanwhile).
        assertNotNull(((ImageView) screen.findViewById(R.id.photo_image_view)).getDrawable());

        tap(screen, "Ver medicamento");
        Intent action = nextStarted(main);
        // The button must start a view intent on the item's action link.
        assertEquals(Intent.ACTION_VIEW, action.getAction());
        assertEquals("https://company.example/medicamentos/generico-amoxicilina-5", action.getDataString());
    }

    @Test
    public void withoutAnActionThereIsNoButton() {
        MainActivity main = startMain(null, "ana@exemplo.com", "senha123", "3f2b8c1e-ana").get();
        // GONE, not INVISIBLE, means the missing button takes no space in the layout.
        assertEquals(View.GONE, open(main, "Novo visual").findViewById(R.id.action_button).getVisibility());
    }

    /** Taps the news item with the title; returns its screen once shown. */
    private static View open(MainActivity main, String title) {
        // ViewPager pages count from 0, so setCurrentItem(3) shows the fourth page, the one
        // holding the news list.
        selectTab(main, R.id.item_notificacoes);
        ((ViewPager) fragment(main, NotificacoesFragment.class).getView().findViewById(R.id.view_pager)).setCurrentItem(3);
        View novidades = fragment(main, NoveltiesFragment.class).getView();
        // The list loads asynchronously, so the title is awaited before it can be tapped.
        waitFor(() -> texts(novidades).contains(title));
        tap(novidades, title);
        // Waiting for the title inside the item fragment ensures that fragment is showing before
        // its view is returned.
        waitFor(() -> texts(main, NovidadeFragment.class).contains(title));
        return fragment(main, NovidadeFragment.class).getView();
    }

    /** The news the API serves, newest first. */
    private static List<Novidade> news() {
        // Asks for page 1 with 20 items and returns them synchronously through call.
        return call(c -> ServiceLocator.getInstance().getNovidadesRepository().fetchNovidades(1, 20, c));
    }
}
