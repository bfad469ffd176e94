/*
 * Launches WebViewActivity with a title and address in its intent and drives the WebView callbacks
 * by hand through Robolectric's shadows. A load must show the title, load the address and keep the
 * progress bar up until progress reaches 100. An error before that must swap the page for the
 * no-connection view, whose retry hides that view and shows the progress bar again.
 */
package net.selrovia.medicamentos.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;

/**
 * A web page inside the app, started as MessageActivityNavigator.openWebPage starts it. The WebView
 * engine's callbacks (progress, errors) are played by the test.
 */
public class WebViewActivityTest extends AppTest {

    private static final String URL = "https://acmehealth.example/privacy_mobile";

    @Test
    public void loadsItsPageUnderItsTitle() {
        WebViewActivity screen = start();
        WebView web = screen.findViewById(R.id.web_view);
        assertTrue(texts(screen).contains("Política de privacidade"));
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.load_progress_bar).getVisibility());

        // Progress 100 ends the load: the page must show and the bar must hide.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.load_progress_bar).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndReloads() {
        WebViewActivity screen = start();
        WebView web = screen.findViewById(R.id.web_view);
        // The error is reported before progress reaches 100, so the finished load must show the
        // error instead of the page.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", URL);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(texts(screen).contains(screen.getString(R.string.sem_conexao)));
        assertEquals(View.GONE, web.getVisibility());

        tap(screen.getWindow().getDecorView(), screen.getString(R.string.tentar_novamente));
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.load_progress_bar).getVisibility());
    }

    private static WebViewActivity start() {
        // KeyTitle and KeyUrl are the extras the screen reads for its title and page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("KeyTitle", "Política de privacidade")
                .putExtra("KeyUrl", URL);
        return launch(WebViewActivity.class, intent);
    }
}
