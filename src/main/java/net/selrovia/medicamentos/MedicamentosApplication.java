/*
 * Keeps a static reference to the running Application so code without a context can reach the
 * application context, the analytics instance and the one SessionManager. onCreate sets these up,
 * so the static getters work only after it has run.
 */
package net.selrovia.medicamentos;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import app.analytics.AnalyticsApi;
import app.analytics.AnalyticsManager;

import helper.SessionManager;

import theme.ThemeManager;

/**
 * The application: the app-wide context, analytics and the session of the signed-in user.
 */
public class MedicamentosApplication extends Application {

    private static MedicamentosApplication instance;

    private SessionManager sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static getters already work for anything created below.
        instance = this;
        sessionManager = new SessionManager(this);
        // Applies the theme the user chose, before the first screen draws.
        ThemeManager.getInstance(this);
    }

    public static Context getContext() {
        // Returns the application context, which lives as long as the process, not an activity.
        return instance.getApplicationContext();
    }

    public static AnalyticsApi getAnalytics() {
        // AnalyticsManager.getInstance is asked on every call rather than cached here.
        return AnalyticsManager.getInstance(getContext());
    }

    public static SessionManager getSessionManager() {
        return instance.sessionManager;
    }

    public static boolean isLollipopOrUpper() {
        // LOLLIPOP is API level 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The leaflet's sticky topic headers need a Lollipop WebView.
     */
    public static boolean isStickyHeadersDisabled() {
        return !isLollipopOrUpper();
    }
}
