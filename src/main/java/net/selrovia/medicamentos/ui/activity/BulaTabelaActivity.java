/*
 * Shows one HTML table from a medicine leaflet in a WebView. The table arrives through the intent,
 * and its title goes to the toolbar. Its content is wrapped with CSS and a script read from the
 * app's assets, with the theme colors applied to that CSS before the page is loaded.
 */
package net.selrovia.medicamentos.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import utils.AssetLoader;
import util.StringUtils;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.HtmlTable;

import util.ResourceUtils;

import helper.HtmlBuilder;

import html.HtmlStyleBuilder;

import base.BaseActivity;

public class BulaTabelaActivity extends BaseActivity {

	private HtmlTable	table;
	private WebView		webView;
	private String		css, script;

	private void readIntent() {
		// Called before super.onCreate; the table is read from the intent without a check, and
		// setupViews and loadHtml both need it to be set.
		table = (HtmlTable) getIntent().getSerializableExtra("KeyTable");
	}

	private void loadHtml() {
		final String value = HtmlBuilder.build(table.getContent(), css, script);
		// With a null base URL the page is loaded from an in-memory string and has no origin of
		// its own.
		webView.loadDataWithBaseURL(null, value, "text/html", "utf-8", null);
	}

	private void loadScript() {
		script = AssetLoader.readScripts(this, new String[]{"javascript/tabela.js"});
	}

	private void loadStyles() {
		// The stylesheets are read in this order and joined into one string, so rules in later
		// files such as tabela.css can override earlier ones.
		css = AssetLoader.readStyles(this, new String[]{"css/reset.css", "css/android.css", "css/base.css", "css/tabela.css"});
		HtmlStyleBuilder htmlStyle = new HtmlStyleBuilder();
		htmlStyle.setBackgroundColor(StringUtils.getHexColor(this, R.color.background_light));
		htmlStyle.setTextColor(StringUtils.getHexColor(this, R.color.bula_text));
		htmlStyle.setTableBackgroundColor(StringUtils.getHexColor(this, R.color.background_light));
		// applyTo returns the CSS with the background, text and table colors filled in from the
		// current color resources.
		css = htmlStyle.applyTo(css);
	}

	private void setupViews() {
		webView = findViewById(R.id.web_view);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(table.getTitle());
		setSupportActionBar(toolbar);
		setHomeButtonEnabled(true);
		setHomeIndicator(R.drawable.ic_close);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		// A scale of 1 combined with a wide viewport starts the page fully zoomed out, and the
		// built-in zoom controls let the user zoom in.
		webView.setInitialScale(1);
		int backgroundColor = ResourceUtils.getColor(this, R.color.background);
		webView.setBackgroundColor(backgroundColor);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		readIntent();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabela_bula);
		// setupViews must come first to assign webView, and the styles and script must be loaded
		// before loadHtml combines them.
		setupViews();
		configureWebView();
		loadStyles();
		loadScript();
		loadHtml();
	}
}
