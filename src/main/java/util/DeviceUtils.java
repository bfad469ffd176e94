/*
 * Classifies the device from the resources' current configuration; smallestScreenWidthDp does not
 * change with orientation, so turning a phone sideways never makes it count as a tablet.
 */
package util;

import android.content.Context;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * A device whose smallest side is at least 600dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
