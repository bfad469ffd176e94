/*
 * Reads the night bits of the current configuration, which reflect the mode in use, including one
 * chosen by the system.
 */
package theme;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Reads the theme the app is drawn in.
 */
public class ThemeUtils {

    private ThemeUtils() {
    }

    public static boolean isDarkMode(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The query parameter that asks a web page for the same theme, with its leading separator.
     */
    public static String getUrlSuffix(Context context) {
        // Meant to follow an existing query, for example "page?id=1" becomes
        // "page?id=1&theme=dark" in dark mode.
        return "&theme=" + (isDarkMode(context) ? "dark" : "light");
    }
}
