/*
 * Null-tolerant text checks and joining, plus two helpers that turn resources and ranges into
 * display text: a colour resource into a hex string, and a click span laid over part of a text.
 */
package util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import java.util.List;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and "". Whitespace counts as content.
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * True for null, "" and whitespace only.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Null equals only null.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String join(String separator, List<String> values) {
        // A null list gives the empty string rather than throwing, while a null element inside the
        // list comes out as the text null.
        return values == null ? "" : String.join(separator, values);
    }

    /**
     * The colour resource as #RRGGBB, for HTML and CSS.
     */
    public static String getHexColor(Context context, int colorRes) {
        // The mask drops the alpha byte so exactly six hex digits remain, and %06X pads small
        // values; for example, opaque 0xFF3366CC becomes #3366CC and 0xFF0000FF becomes #0000FF.
        return String.format("#%06X", ContextCompat.getColor(context, colorRes) & 0xFFFFFF);
    }

    /**
     * The text with span over [start, end); the span is left out when the range falls outside
     * the text.
     */
    public static SpannableString createClickableSpan(Context context, ClickableSpan span, String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // The range check keeps setSpan from throwing: with text "Read terms", the range 5 to 10
        // spans "terms", while 5 to 11 or an empty range such as 5 to 5 returns the text with no
        // span.
        if (start >= 0 && end <= text.length() && start < end) {
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
