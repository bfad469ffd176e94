/*
 * WebView that renders an HTML fragment with bundled CSS and a JavaScript helper, and drives that
 * script's scrolling. loadContent reads styles and scripts from assets, applies theme-dependent
 * colors and, on phones, a top padding set earlier through setPaddingTop. It then loads the
 * assembled page with the asset folder as base URL. The scroll methods call functions in the page
 * by loading javascript: URLs, so they depend on the page's script being loaded. Scroll changes
 * are passed to an optional ScrollListener together with their direction.
 */
package net.selrovia.medicamentos.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import utils.AssetLoader;
import util.StringUtils;

import html.HtmlStyleBuilder;

import theme.ThemeUtils;

import util.DeviceUtils;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;

import helper.HtmlBuilder;

import listener.ScrollListener;

public class BulaWebView extends WebView {

    /**
     * Pixel tolerance shared by isAtTop and isAtBottom: a position within 10 pixels of an edge
     * counts as being at that edge.
     */
    private final int scrollThreshold = 10;

    private int paddingTop;

    private ScrollListener scrollChangedListener;

    public BulaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String getScript() {
        return AssetLoader.readScripts(getContext(),
                new String[]{"javascript/bula.js"});
    }

    private String getStyle() {
        return AssetLoader.readStyles(getContext(), new String[]{"css/reset.css",
                "css/android.css", "css/base.css", "css/bula.css"});
    }

    public boolean isPageLoaded() {
        return getProgress() == 100;
    }

    public boolean isAtTop() {
        return getScrollY() <= scrollThreshold;
    }

    public boolean isAtBottom() {
        // getContentHeight is in CSS pixels, so it is scaled to screen pixels first. Example: 2000
        // at scale 1.5 gives 3000; with a height of 800, the bottom is reached once scrollY is
        // 2190 or more (3000 - 2190 = 810). A content height of 0 never counts as the bottom.
        int contentHeight = (int) Math.floor(getContentHeight() * getScale());
        return contentHeight != 0 && contentHeight - getScrollY() <= getHeight() + scrollThreshold;
    }

    public void loadContent(String content) {
        String style = getStyle();
        HtmlStyleBuilder builder = new HtmlStyleBuilder();
        builder.setBackgroundColor(StringUtils.getHexColor(getContext(), R.color.background_light));
        builder.setTextColor(StringUtils.getHexColor(getContext(), R.color.bula_text));
        builder.setTableBackgroundColor(StringUtils.getHexColor(getContext(), R.color.background_light));
        // Dark mode gives the content area RGB 41, 42, 44; otherwise it is white.
        if (ThemeUtils.isDarkMode(getContext())) {
            builder.setContentColor(41, 42, 44);
        } else {
            builder.setContentColor(255, 255, 255);
        }
        // Padding applies only when the device is not a tablet, so setPaddingTop must be called
        // before loadContent for it to take effect.
        if (!DeviceUtils.isTablet(MedicamentosApplication.getContext())) {
            builder.setPaddingTop(paddingTop);
        }
        // The themed stylesheet and the script are combined with the content by HtmlBuilder, and
        // the result replaces content.
        content = HtmlBuilder.build(content, builder.applyTo(style), getScript());
        // With the asset folder as base URL, relative references in the page resolve to files
        // under assets.
        loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null);
    }

    public void scrollToNext() {
        loadUrl("javascript:PD.Bula.Scroll.Next();");
    }

    public void scrollToPrevious() {
        loadUrl("javascript:PD.Bula.Scroll.Prev();");
    }

    public void getElementAtScrollPosition() {
        loadUrl("javascript:PD.Bula.GetElementAtScrollPosition()");
    }

    public ScrollListener getScrollChangedListener() {
        return scrollChangedListener;
    }

    public void scrollToElement(double scrollTop, double percent) {
        String scriptFormat = "javascript:PD.Bula.Scroll.ToElementWithOffset('%s', %s)";
        // Both doubles are written through their toString form, with scrollTop quoted and percent
        // not. For example, 120.0 and 0.5 give ToElementWithOffset('120.0', 0.5).
        String script = String.format(scriptFormat, scrollTop, percent);
        loadUrl(script);
    }

    public void scrollToTopic(Integer topicId) {
        // A null topicId is concatenated as the text null.
        loadUrl("javascript:PD.Bula.Scroll.ToTopic(" + topicId + ");");
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            // Direction is judged from vertical positions only: it counts as down when the new top
            // is greater than the old one.
            scrollChangedListener.onScrolled(l, t, isScrollingDown(t, oldt));
        }
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setScrollChangedListener(ScrollListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    public void setZoom(int size) {
        // setTextZoom takes a percentage, with 100 as the default text size.
        getSettings().setTextZoom(size);
    }

    private boolean isScrollingDown(int scrollY, int oldScrollY) {
        return scrollY > oldScrollY;
    }
}
