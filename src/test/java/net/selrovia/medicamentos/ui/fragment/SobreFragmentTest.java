package net.selrovia.medicamentos.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.activity.MainActivity;

/**
 * The about pages and the open-source licences, opened from MainActivity's settings tab.
 */
public class SobreFragmentTest extends AppTest {

    /** Taps the settings entry; returns the screen it opens in the tab once shown. */
    private static View open(MainActivity main, String entry, Class<? extends Fragment> screen) {
        selectTab(main, R.id.item_ajustes);
        waitFor(() -> fragment(main, AjustesListFragment.class) != null);
        tap(fragment(main, AjustesListFragment.class).getView(), entry);
        waitFor(() -> fragment(main, screen) != null);
        return fragment(main, screen).getView();
    }

    @Test
    public void anAboutPageShowsItsTextAndGoesToTheSite() {
        MainActivity main = startMain(null, "ana@exemplo.com", "senha123", "3f2b8c1e-ana").get();
        View sobre = open(main, main.getString(R.string.sobre_medicamentos), SobreFragment.class);
        waitFor(() -> texts(sobre).contains(main.getString(R.string.sobre_medicamentos_detalhe)));
        assertTrue(texts(sobre).contains(main.getString(R.string.sobre_medicamentos)));

        tap(sobre, main.getString(R.string.ir_para_site));
        Intent site = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://acmehealth.example/medicamentos-aplicativo", site.getDataString());
    }

    @Test
    public void theLicencesListEveryNotice() {
        MainActivity main = startMain(null, "ana@exemplo.com", "senha123", "3f2b8c1e-ana").get();
        View licences = open(main, main.getString(R.string.licencas_codigo_aberto), LicencasCodigoAbertoFragment.class);
        assertTrue(texts(licences).contains(main.getString(R.string.licencas_codigo_aberto)));
        String html = shadowOf((WebView) licences.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        for (String library : new String[] {"AndroidX (Android Jetpack)", "Glide", "Retrofit", "OkHttp", "Gson", "LicensesDialog"}) {
            assertTrue(library, html.contains(library));
        }
    }
}
