package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;

/**
 * The about pages and the open-source licences, started as ActivityAboutNavigator starts them.
 */
public class SobreActivityTest extends AppTest {

    @Test
    public void anAboutPageShowsItsTextAndGoesToTheSite() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SobreActivity.class)
                .putExtra("KeyTitle", R.string.sobre_medicamentos)
                .putExtra("KeyMessage", RuntimeEnvironment.getApplication().getString(R.string.sobre_medicamentos_detalhe))
                .putExtra("KeyUrl", "https://acmehealth.example/medicamentos-aplicativo");
        SobreActivity sobre = launch(SobreActivity.class, intent);
        waitFor(() -> texts(sobre).contains(sobre.getString(R.string.sobre_medicamentos_detalhe)));
        assertTrue(texts(sobre).contains(sobre.getString(R.string.sobre_medicamentos)));

        tap(sobre.getWindow().getDecorView(), sobre.getString(R.string.ir_para_site));
        Intent site = nextStarted(sobre);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://acmehealth.example/medicamentos-aplicativo", site.getDataString());
    }

    @Test
    public void theLicencesListEveryNotice() {
        LicencasCodigoAbertoActivity licences = launch(LicencasCodigoAbertoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LicencasCodigoAbertoActivity.class));
        assertTrue(texts(licences).contains(licences.getString(R.string.licencas_codigo_aberto)));
        String html = shadowOf((WebView) licences.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        for (String library : new String[] {"AndroidX (Android Jetpack)", "Glide", "Retrofit", "OkHttp", "Gson", "LicensesDialog"}) {
            assertTrue(library, html.contains(library));
        }
    }
}
