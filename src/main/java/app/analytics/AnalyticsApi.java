/*
 * Analytics contract used by callers: one screen-view method and six event methods that differ
 * only in which of screen, label and numeric value they supply.
 */
package app.analytics;

import android.app.Activity;

public interface AnalyticsApi {

    void trackScreen(Activity activity, ScreenName screenName);

    /**
     * The boxed Long lets a missing value be passed as null.
     */
    void trackEvent(ScreenName screenName, EventCategory eventCategory, String eventAction, String eventLabel, Long eventValue);

    void trackEventWithLabel(ScreenName screenName, EventCategory eventCategory, String eventAction, String eventLabel);

    void trackCategoryLabel(EventCategory eventCategory, String eventAction, String eventLabel);

    void trackCategory(EventCategory eventCategory, String eventAction);

    void trackCategoryEvent(EventCategory eventCategory, String eventAction, String eventLabel, Long eventValue);

    void trackEventWithAction(ScreenName screenName, EventCategory eventCategory, String eventAction);

}
