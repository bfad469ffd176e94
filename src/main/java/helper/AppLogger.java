/*
 * Sends debug-level messages to Logcat under one fixed tag, so the app's output can be filtered
 * together.
 */
package helper;

import android.util.Log;

/**
 * Writes the app's diagnostic messages to the log.
 */
public class AppLogger {

    private static final String TAG = "Medicamentos";

    private AppLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
