/*
 * Formats a Date with a pattern the caller gives and the device's default locale, building a new
 * SimpleDateFormat on each call so no formatter instance is shared between threads.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * The date in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd"; null for no date.
     */
    public static String format(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
