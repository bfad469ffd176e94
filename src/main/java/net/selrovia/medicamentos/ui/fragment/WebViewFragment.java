/*
 * Shows one web page with a toolbar, a progress bar while it loads and an empty-state view with a
 * retry action on error. The URL and title come from the fragment arguments or, if there are none,
 * from the activity's intent extras. Two pieces of state decide which view is shown: pageLoaded,
 * set by the chrome client at 100% progress, and emptyState, set by the web client on error.
 * updateVisibility derives all three visibilities from them. The WebView state and pageLoaded are
 * saved together so a recreated view skips the initial load.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import helper.EmptyStateFactory;

import app.fragments.BaseFragment;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.ui.custom.EmptyView;

import theme.ThemeUtils;

public class WebViewFragment extends BaseFragment {
	private View rootView;

	private ProgressBar progressBar;
	private WebView webView;
	private EmptyView emptyView;
	private EmptyState emptyState;

	/**
	 * Set to "" when a key is missing; both stay null if there are neither arguments nor intent
	 * extras.
	 */
	private String url;
	private String title;
	private boolean pageLoaded;

	/**
	 * Arguments take precedence over intent extras. This must run before bindViews, which puts the
	 * title on the toolbar.
	 */
	private void readArguments() {
		Bundle arguments = getArguments();

		if (arguments != null) {
			url = arguments.getString("KeyUrl", "");
			title = arguments.getString("KeyTitle", "");
		} else {
			Activity activity = getActivity();

			if (activity != null && activity.getIntent() != null && activity.getIntent()
			   .getExtras() != null) {
				arguments = getActivity().getIntent()
				   .getExtras();
				url = arguments.getString("KeyUrl", "");
				title = arguments.getString("KeyTitle", "");
			}
		}
	}

	private boolean hasError() {
		return emptyState != null;
	}

	/**
	 * Connection and host-lookup failures get the no-connection state; every other code gets the
	 * generic error state.
	 */
	private boolean isNetworkError(int code) {
		return code == WebViewClient.ERROR_CONNECT || code == WebViewClient.ERROR_HOST_LOOKUP;
	}

	/**
	 * True only while the page is neither loaded nor failed.
	 */
	private boolean isLoading() {
		return !pageLoaded && !hasError();
	}

	/**
	 * showError left pageLoaded false, so clearing emptyState here makes isLoading true and brings
	 * the progress bar back while the page loads again.
	 */
	private void reload() {
		loadUrl(url);

		emptyState = null;
		updateVisibility();
	}

	private void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * Force dark is applied only on API 29 (Q) and above; older devices get no change.
	 */
	private void applyForceDark() {
		boolean isEnabled = ThemeUtils.isDarkMode(requireContext());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			webView.getSettings()
					   .setForceDark(isEnabled ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
		}
	}

	private void bindViews() {
		emptyView = rootView.findViewById(R.id.empty_view);
		webView = rootView.findViewById(R.id.web_view);
		progressBar = rootView.findViewById(R.id.load_progress_bar);

		Toolbar toolbar = rootView.findViewById(R.id.toolbar);
		toolbar.setTitle(title);

		setSupportToolbar(toolbar);
		setHomeButtonEnabled(true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		webView.getSettings()
				   .setJavaScriptEnabled(true);
		webView.getSettings()
				   .setDomStorageEnabled(true);

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
	}

	/**
	 * After an error, only the empty view shows; once loaded, only the WebView shows; before
	 * either, only the progress bar shows.
	 */
	private void updateVisibility() {
		progressBar.setVisibility(isLoading() ? View.VISIBLE : View.GONE);
		webView.setVisibility(pageLoaded ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(hasError() ? View.VISIBLE : View.GONE);
	}

	private void showError(int code) {
		// For example, ERROR_HOST_LOOKUP gives the no-connection state, and its action calls
		// reload.
		emptyState = isNetworkError(code) ? EmptyStateFactory.createNoConnectionState() : EmptyStateFactory.createErrorState();

		emptyState.setVisibility(View.VISIBLE);
		emptyState.setActionListener(this::reload);
		emptyView.setEmptyState(emptyState);
		// Visibility is not refreshed here; the empty view appears on the next updateVisibility
		// call, for example from onProgressChanged.
		pageLoaded = false;
	}

	private final WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// Once true, pageLoaded stays true until showError clears it. The hasError check keeps
			// a failed load from being marked loaded when progress reaches 100.
			if (!pageLoaded) {
				pageLoaded = newProgress == 100 && !hasError();
			}

			updateVisibility();
		}
	};

	private final WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onReceivedError(WebView webView, int code, String description, String url) {
			super.onReceivedError(webView, code, description, url);
			showError(code);
		}
	};

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The WebView writes its state into the same bundle as the flag below.
		webView.saveState(savedInstanceState);
		savedInstanceState.putBoolean("KeyReady", pageLoaded);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
			// A missing key reads as false, which shows the progress bar again.
			pageLoaded = savedInstanceState.getBoolean("KeyReady");
			updateVisibility();
		}
	}

	@Override
	public View onCreateView(
	   LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

		readArguments();
		bindViews();
		setupWebView();
		// Before any load, this shows only the progress bar.
		updateVisibility();
		applyForceDark();

		// A restored WebView state already holds the page
		if (savedInstanceState == null) {
			loadUrl(url);
		}

		return rootView;
	}
}
