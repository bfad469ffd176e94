/*
 * Stores two values in the private TutorialPreferences SharedPreferences file, and each getter
 * falls back to a default when nothing was saved. The setters use apply(), which updates memory at
 * once and writes to disk in the background.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the tutorial was viewed and the leaflet text zoom the user chose.
 */
public class TutorialPreferences {

    /**
     * The zoom of a leaflet the user never zoomed.
     */
    private static final int DEFAULT_ZOOM = 100;

    private final SharedPreferences preferences;

    public TutorialPreferences(Context context) {
        preferences = context.getSharedPreferences("TutorialPreferences", Context.MODE_PRIVATE);
    }

    public boolean isTutorialViewed() {
        return preferences.getBoolean("KeyTutorialViewed", false);
    }

    public void setTutorialViewed(boolean viewed) {
        preferences.edit().putBoolean("KeyTutorialViewed", viewed).apply();
    }

    public int getZoom() {
        return preferences.getInt("KeyZoom", DEFAULT_ZOOM);
    }

    /**
     * The zoom is stored exactly as given, with no range check.
     */
    public void saveZoom(int zoom) {
        preferences.edit().putInt("KeyZoom", zoom).apply();
    }
}
