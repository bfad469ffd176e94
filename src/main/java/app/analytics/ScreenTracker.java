/*
 * Contract each analytics backend implements; AnalyticsManager calls every registered tracker with
 * the same arguments.
 */
package app.analytics;

import android.app.Activity;

public interface ScreenTracker {

    void trackScreen(Activity activity, ScreenName screenName);

    void trackEvent(ScreenName screenName, EventCategory eventCategory,
                    String eventAction, String eventLabel, Long eventValue);

}
