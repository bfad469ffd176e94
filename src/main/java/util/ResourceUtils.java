/*
 * Wraps ContextCompat.getColor so callers get the colour as an ARGB int resolved against the
 * context's theme, the same way on old and new API levels.
 */
package util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads resources in the context's theme.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
