/*
 * Tests the settings tab of MainActivity, reached after a launch with a stored account or a guest.
 * Each entry must open its fragment inside the tab, start an outside intent such as a store page,
 * share, mail or social page, or ask for confirmation before logging out. A guest sees register
 * instead of the account entries and is asked to register before requesting a medicine. The tests
 * also check that choosing the dark theme switches night mode and is kept, that an about page
 * links to the site, and that the licences page lists every library notice.
 */
package net.selrovia.medicamentos.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.activity.LoginActivity;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import net.selrovia.medicamentos.ui.activity.TutorialActivity;

import dialog.ActionSheetDialog;
import theme.ThemeManager;
import theme.ThemeMode;

/**
 * The settings tab of MainActivity, reached from the launcher with a stored account, and the about
 * and licences screens it opens.
 */
public class AjustesListFragmentTest extends AppTest {

    /** The theme manager outlives the test's Application: what a test chose is undone. */
    @After
    public void resetTheme() {
        // Going back to SYSTEM after every test keeps a dark choice from leaking into the next
        // test's night mode.
        ThemeManager.getInstance(RuntimeEnvironment.getApplication()).setThemeMode(ThemeMode.SYSTEM);
    }

    @Test
    public void eachEntryOpensWhatItNames() {
        // Each opens call taps an entry, waits for its fragment and goes back, so the list is
        // showing again for the next entry.
        MainActivity main = ajustes("ana@exemplo.com", "senha123", "3f2b8c1e-ana");
        opens(main, "Meus dados", MeusDadosFragment.class);
        opens(main, "Alterar e-mail", AlterarEmailFragment.class);
        opens(main, "Alterar senha", AlterarSenhaFragment.class);
        opens(main, "Solicitar novo medicamento", SolicitacaoNovoMedicamentoFragment.class);
        opens(main, "Sobre o Medicamentos", SobreFragment.class);
        opens(main, "Sobre a Selrovia", SobreFragment.class);
        opens(main, "Licenças de código aberto", LicencasCodigoAbertoFragment.class);
        // The privacy page stays open because opens doesn't go back for WebViewFragment; back is
        // pressed by hand once its address is checked.
        WebViewFragment privacy = opens(main, "Política de privacidade", WebViewFragment.class);
        WebView web = privacy.getView().findViewById(R.id.web_view);
        // Only the start of the address is compared, because query parameters follow it.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://acmehealth.example/privacy_mobile?"));
        main.onBackPressed();

        // These entries leave the tab, so the check reads the intent each one starts rather than a
        // fragment.
        assertEquals(TutorialActivity.class.getName(), started(main, "Tutorial").getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", started(main, "Avaliar o aplicativo").getDataString());
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", started(main, "Outros aplicativos").getDataString());
        // Share starts a chooser whose wrapped intent, under EXTRA_INTENT, carries the text with
        // the store page.
        Intent share = started(main, "Compartilhar").getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
        Intent email = started(main, "E-mail");
        // SENDTO with a mailto address limits the answer to mail apps.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:sac@acmehealth.example", email.getDataString());
        assertEquals("https://www.facebook.com/acmehealthsoftware", started(main, "Facebook").getDataString());
        assertEquals("https://twitter.com/acmehealthsoft", started(main, "Twitter").getDataString());
        assertEquals("https://www.instagram.com/acmehealthsoftware/", started(main, "Instagram").getDataString());
    }

    @Test
    public void logOutAfterConfirmingOpensLogin() {
        MainActivity main = ajustes("ana@exemplo.com", "senha123", "3f2b8c1e-ana");
        // Logging out sits behind a confirmation dialog; the login intent is read after confirming
        // it.
        Intent login = confirm(main, "Finalizar sessão");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(MedicamentosApplication.getSessionManager().getUsuario());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aGuestRegistersInsteadOfEditingAnAccount() {
        // A guest is stored with a code alone.
        MainActivity main = ajustes(null, null, "visitante-demo-0001");
        View list = list(main);
        assertTrue(texts(list).contains("Cadastrar"));
        assertTrue(!texts(list).contains("Meus dados"));
        tap(list, "Solicitar novo medicamento");
        // The request screen doesn't open at once; a dialog comes first, and confirming it opens
        // registration instead.
        assertNull(fragment(main, SolicitacaoNovoMedicamentoFragment.class));
        confirmDialog();
        waitFor(() -> fragment(main, CadastroFragment.class) != null);
    }

    @Test
    public void aChosenThemeSetsTheNightModeAndIsKept() {
        // The controller is kept and main.get() is read afresh in each check, because MainActivity
        // comes back after the theme change.
        ActivityController<MainActivity> main = startMain(null, "ana@exemplo.com", "senha123", "3f2b8c1e-ana");
        selectTab(main.get(), R.id.item_ajustes);
        tap(list(main.get()), main.get().getString(R.string.tema_padrao_sistema));
        // The theme entry opens an ActionSheetDialog fragment, and dark is picked from its view.
        tap(fragment(main.get(), ActionSheetDialog.class).getView(), main.get().getString(R.string.tema_escuro));

        // The app turns dark (MainActivity comes back in night mode) and the choice is kept.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The global default is set at once, but night mode reaches the configuration only after
        // the activity comes back, so this check waits.
        waitFor(() -> (main.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        assertEquals(ThemeMode.DARK, ThemeManager.getInstance(main.get()).getThemeMode());
        // Selecting settings again on the new screen must show the entry labelled with the dark
        // theme.
        selectTab(main.get(), R.id.item_ajustes);
        waitFor(() -> texts(list(main.get())).contains(main.get().getString(R.string.tema_escuro)));
    }

    @Test
    public void anAboutPageShowsItsTextAndGoesToTheSite() {
        MainActivity main = ajustes("ana@exemplo.com", "senha123", "3f2b8c1e-ana");
        View sobre = shows(main, main.getString(R.string.sobre_medicamentos), SobreFragment.class);
        // The detail text shows later than the fragment, so it is waited for separately.
        waitFor(() -> texts(sobre).contains(main.getString(R.string.sobre_medicamentos_detalhe)));
        assertTrue(texts(sobre).contains(main.getString(R.string.sobre_medicamentos)));

        tap(sobre, main.getString(R.string.ir_para_site));
        Intent site = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://acmehealth.example/medicamentos-aplicativo", site.getDataString());
    }

    @Test
    public void theLicencesListEveryNotice() {
        MainActivity main = ajustes("ana@exemplo.com", "senha123", "3f2b8c1e-ana");
        View licences = shows(main, main.getString(R.string.licencas_codigo_aberto), LicencasCodigoAbertoFragment.class);
        assertTrue(texts(licences).contains(main.getString(R.string.licencas_codigo_aberto)));
        // The licences are loaded as HTML data with a base URL, and the data of the last such load
        // is searched for each library name.
        String html = shadowOf((WebView) licences.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        for (String library : new String[] {"AndroidX (Android Jetpack)", "Glide", "Retrofit", "OkHttp", "Gson", "LicensesDialog"}) {
            // The library name is the assertion message, so a failure names the missing notice.
            assertTrue(library, html.contains(library));
        }
    }

    /**
     * Starts MainActivity with the given stored account, where null email and password store a
     * guest, then switches to the settings tab.
     */
    private static MainActivity ajustes(String email, String senha, String codigo) {
        MainActivity main = startMain(null, email, senha, codigo).get();
        selectTab(main, R.id.item_ajustes);
        return main;
    }

    /** The settings list, once shown. */
    private static View list(MainActivity main) {
        // The fragment may not be there right after the tab switch, so its presence is waited for
        // first.
        waitFor(() -> fragment(main, AjustesListFragment.class) != null);
        return fragment(main, AjustesListFragment.class).getView();
    }

    /** Taps the entry; returns the view of the screen it opens in the tab, once shown. */
    private static View shows(MainActivity main, String entry, Class<? extends Fragment> screen) {
        tap(list(main), entry);
        waitFor(() -> fragment(main, screen) != null);
        return fragment(main, screen).getView();
    }

    /** Taps the entry, sees its screen in the tab, and goes back to the list. */
    private static <F extends Fragment> F opens(MainActivity main, String entry, Class<F> screen) {
        shows(main, entry, screen);
        F opened = fragment(main, screen);
        // A WebViewFragment is left showing so the caller can read its WebView before going back.
        if (screen != WebViewFragment.class) {
            main.onBackPressed();
            // Waiting for the fragment to go makes sure the list is back before the next tap.
            waitFor(() -> fragment(main, screen) == null);
        }
        return opened;
    }

    /** Taps the entry and returns what it started outside the tab. */
    private static Intent started(MainActivity main, String entry) {
        tap(list(main), entry);
        return nextStarted(main);
    }

    /**
     * For entries behind a confirmation: taps the entry, confirms the dialog and returns the
     * intent started after it.
     */
    private static Intent confirm(MainActivity main, String entry) {
        tap(list(main), entry);
        confirmDialog();
        return nextStarted(main);
    }
}
