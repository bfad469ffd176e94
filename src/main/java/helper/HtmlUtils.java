/*
 * Converts HTML strings into Spanned text for text views.
 */
package helper;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * Turns HTML text into styled text for text views.
 */
public class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * Null gives empty text.
     */
    public static Spanned fromHtml(String html) {
        // Legacy mode separates block elements with blank lines.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
