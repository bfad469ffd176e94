/*
 * Shows a web page whose address and toolbar title come from the launching intent's extras,
 * switching among a progress bar, the WebView and an EmptyView. The ready flag becomes true once
 * loading reaches 100 percent without an error. emptyState is set when the WebViewClient reports
 * an error. updateVisibility derives all three views' visibility from these two values. An error
 * shows either a no-connection or a generic error state, whose action reloads the page. The page
 * and the ready flag are saved and restored across recreation, so the URL is not loaded again in
 * onCreate.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.ui.custom.EmptyView;

import helper.EmptyStateFactory;

import base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private EmptyState emptyState;

    private EmptyView emptyView;

    private ProgressBar progressBar;

    private String url;

    private String title;

    private WebView webView;

    private boolean ready;

    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // Missing keys fall back to an empty string; without any extras, url and title keep
            // their null defaults.
            url = args.getString("KeyUrl", "");
            title = args.getString("KeyTitle", "");
        }
    }

    private boolean hasEmptyState() {
        return emptyState != null;
    }

    private boolean shouldShowProgress() {
        // Example: ready false with no emptyState gives VISIBLE while loading; any error state or
        // a finished page hides the bar.
        return !ready && !hasEmptyState();
    }

    private void reload() {
        // Loading starts before the error is cleared. Because onLoadError left ready false,
        // updateVisibility then hides the empty view and the WebView and shows the progress bar
        // until progress reaches 100.
        loadUrl(url);
        emptyState = null;
        updateVisibility();
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.load_progress_bar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        setHomeButtonEnabled(true);
    }

    private void setupWebClients() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    private void updateVisibility() {
        this.progressBar.setVisibility(shouldShowProgress() ? View.VISIBLE : View.GONE);
        webView.setVisibility(ready ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(!hasEmptyState() ? View.GONE : View.VISIBLE);
    }

    private void onLoadError(int errorCode) {
        // ERROR_CONNECT and ERROR_HOST_LOOKUP pick the no-connection state; any other code, such
        // as ERROR_TIMEOUT, gets the generic error state.
        emptyState = isNetworkError(errorCode) ?
                EmptyStateFactory.createNoConnectionState() : EmptyStateFactory.createErrorState();
        emptyState.setVisibility(View.VISIBLE);
        emptyState.setActionListener(() -> reload());
        emptyView.setEmptyState(emptyState);
        // Views are not refreshed here; the following onProgressChanged callback calls
        // updateVisibility, and with emptyState set, ready stays false.
        ready = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        readIntentExtras();
        initViews();
        setupWebClients();
        updateVisibility();
        // On recreation the page is not loaded here; onRestoreInstanceState, which runs after
        // onCreate, restores it from the WebView's saved state.
        if (savedInstanceState == null) {
            loadUrl(url);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
        // Pairs with the KeyReady value written in onSaveInstanceState, so a page that had
        // finished loading is not treated as still loading.
        ready = savedInstanceState.getBoolean("KeyReady");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
        outState.putBoolean("KeyReady", ready);
    }

    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only here does ready turn true, and only at 100 percent with no error state. For
            // example, progress 100 after an error leaves it false; only onLoadError sets it back
            // to false.
            if (!ready) {
                ready = newProgress == 100 && !hasEmptyState();
            }
            updateVisibility();
        }
    };

    private boolean isNetworkError(int errorCode) {
        return errorCode == WebViewClient.ERROR_CONNECT ||
                errorCode == WebViewClient.ERROR_HOST_LOOKUP;
    }

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onLoadError(errorCode);
        }
    };
}
