/*
 * Renders the app's open-source license notices in a WebView. onCreateView reads the theme's dark
 * mode flag, sets up the toolbar and the WebView, and parses the notices XML from a raw resource.
 * It then adds the dialog library's own notice and builds HTML styled by a CSS string chosen by
 * that flag, and loads that HTML into the WebView.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.analytics.ScreenName;

import app.fragments.BaseFragment;

import theme.ThemeUtils;

import util.ResourceUtils;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.NoticesHtmlBuilder;
import de.psdev.licensesdialog.NoticesXmlParser;

import de.psdev.licensesdialog.model.Notices;

public class LicencasCodigoAbertoFragment extends BaseFragment {

    private View rootView;
    private WebView webView;
    /**
     * Must be set before buildHtml runs, because buildCss reads it.
     */
    private boolean darkMode;

    private String buildHtml(Notices config) {
        try {
            // Appends to the parsed list, so the library's own notice appears last.
            config.getNotices().add(LicensesDialog.LICENSES_DIALOG_NOTICE);

            return NoticesHtmlBuilder
                    .create(requireContext())
                    .setShowFullLicenseText(false)
                    .setNotices(config)
                    .setStyle(buildCss())
                    .build();
        } catch (Exception e) {
            // Any failure while building becomes an unchecked exception that propagates out of
            // onCreateView.
            throw new IllegalStateException(e);
        }
    }

    private Notices openNoticesResource() {
        try {
            Resources resources = getResources();
            String resourceTypeName = resources.getResourceTypeName(R.raw.notices);

            // Checks that R.raw.notices resolves to a raw resource before it is opened as a
            // stream.
            if (!"raw".equals(resourceTypeName)) {
                throw new IllegalStateException("not a raw resource");
            }

            return NoticesXmlParser.parse(resources.openRawResource(R.raw.notices));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String buildCss() {
        // bodyColor also closes the body rule, so both branches must end with "}".
        String bodyColor = darkMode ? "color: #FFF; }" : " }";
        // Dark mode gets white body text and a dark preformatted block. Light mode keeps the
        // default text color with a light gray block.
        String preBackground = darkMode ? "#292A2C;" : "#EEEEEE;";

        return "p.license { background: #1D1E20; }"
                + "body { font-family: sans-serif; overflow-wrap: break-word; " + bodyColor
                + "pre { background-color: " + preBackground
                + " padding: 1em; white-space: pre-wrap; }";
    }

    private void setupToolbar() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.licencas_codigo_aberto);
        setSupportToolbar(toolbar);
        setHomeButtonEnabled(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // This static setting applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);
        webView = rootView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);

        int backgroundColor = ResourceUtils.getColor(requireContext(), R.color.background);
        webView.setBackgroundColor(backgroundColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_license, container, false);
        darkMode = ThemeUtils.isDarkMode(requireContext());

        setupToolbar();
        setupWebView();

        Notices opensourceConfig = openNoticesResource();
        String html = buildHtml(opensourceConfig);

        // No base URL is given, so the HTML loads as a standalone UTF-8 document.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.LICENCAS_DE_CODIGO_ABERTO);
        return rootView;
    }
}
