/*
 * Sends each analytics call to a list of trackers (Firebase, Sentry, then a logcat tracker) held
 * in one lazily created shared instance. The shorter methods fill the missing screen, label or
 * value with null and delegate to trackEvent or trackCategoryEvent. Every call therefore ends in
 * trackScreen or trackEvent on each tracker, in list order.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager implements AnalyticsApi {

    private static AnalyticsManager sInstance;
    /**
     * Trackers run in insertion order, and an exception from one stops the trackers after it for
     * that call.
     */
    private final List<ScreenTracker> tracker = new ArrayList<>();

    private AnalyticsManager(Context context) {
        tracker.add(new FirebaseTracker(context));
        tracker.add(new SentryTracker());
        tracker.add(new LogTracker());
    }

    public static AnalyticsManager getInstance(Context context) {
        // Only the context from the first call is used; later callers get the existing instance
        // whatever context they pass.
        if (sInstance == null) {
            sInstance = new AnalyticsManager(context);
        }
        return sInstance;
    }

    @Override
    public void trackScreen(Activity activity, ScreenName screenName) {
        for (ScreenTracker screenTracker : tracker) {
            screenTracker.trackScreen(activity, screenName);
        }
    }

    @Override
    public void trackEvent(ScreenName screenName, EventCategory eventCategory, String eventAction, String eventLabel, Long eventValue) {
        for (ScreenTracker screenTracker : tracker) {
            screenTracker.trackEvent(screenName, eventCategory, eventAction, eventLabel, eventValue);
        }
    }

    @Override
    public void trackEventWithLabel(ScreenName screenName, EventCategory eventCategory, String eventAction, String eventLabel) {
        this.trackEvent(screenName, eventCategory, eventAction, eventLabel, null);
    }

    @Override
    public void trackCategoryLabel(EventCategory eventCategory, String eventAction, String eventLabel) {
        this.trackCategoryEvent(eventCategory, eventAction, eventLabel, null);
    }

    @Override
    public void trackCategory(EventCategory eventCategory, String eventAction) {
        this.trackCategoryEvent(eventCategory, eventAction, null, null);
    }

    @Override
    public void trackCategoryEvent(EventCategory eventCategory, String eventAction, String eventLabel, Long eventValue) {
        for (ScreenTracker screenTracker : tracker) {
            // Screen is forced to null, so Firebase logs the action without a screen prefix and
            // Sentry omits the Tela line.
            screenTracker.trackEvent(null, eventCategory, eventAction, eventLabel, eventValue);
        }
    }

    @Override
    public void trackEventWithAction(ScreenName screenName, EventCategory eventCategory, String eventAction) {
        this.trackEvent(screenName, eventCategory, eventAction, null, null);
    }

}
