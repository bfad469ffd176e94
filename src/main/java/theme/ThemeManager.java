/*
 * A singleton over the private ThemePreferences file that stores the mode as an int and pushes it
 * to AppCompatDelegate, both when the singleton is created and on every change.
 */
package theme;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Keeps the chosen theme and applies it. The saved theme is applied when the manager is first
 * made.
 */
public class ThemeManager {

    private static ThemeManager instance;

    private final SharedPreferences preferences;

    private ThemeManager(Context context) {
        preferences = context.getSharedPreferences("ThemePreferences", Context.MODE_PRIVATE);
        AppCompatDelegate.setDefaultNightMode(getThemeMode().getMode());
    }

    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds on to an Activity.
            instance = new ThemeManager(context.getApplicationContext());
        }
        return instance;
    }

    public ThemeMode getThemeMode() {
        // Falls back to SYSTEM when nothing has been saved.
        return ThemeMode.fromMode(preferences.getInt("KeyThemeMode", ThemeMode.SYSTEM.getMode()));
    }

    public void setThemeMode(ThemeMode mode) {
        preferences.edit().putInt("KeyThemeMode", mode.getMode()).apply();
        AppCompatDelegate.setDefaultNightMode(mode.getMode());
    }
}
