/*
 * Builds one Gson when the class loads and hands out that same instance, so every caller reads and
 * writes dates with the one pattern, which has no time zone part.
 */
package util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson of the app: dates travel as "yyyy-MM-dd'T'HH:mm:ss".
 */
public final class GsonProvider {

    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    private GsonProvider() {
    }

    public static Gson get() {
        return GSON;
    }
}
