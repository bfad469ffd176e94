/*
 * Formats each event into one debug line for logcat, but output is gated by isLoggingEnabled,
 * which returns false, so only the formatting runs.
 */
package app.analytics;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class LogTracker implements ScreenTracker {

    @Override
    public void trackScreen(Activity activity, ScreenName screenName) {
        if (this.isLoggingEnabled()) {
            Log.d("AnalyticsLogger", "Screen -> " + screenName.getName());
        }
    }

    @Override
    public void trackEvent(ScreenName screenName, EventCategory eventCategory,
                           String eventAction, String eventLabel, Long eventValue) {
        // Branches go from most to least detail, and an empty label counts as missing. For
        // example, LOGIN with "entrar", label "email" and value 1 gives "Login - entrar :: label =
        // email :: value = 1". Without a screen, the action stays unchanged even when a label or
        // value is set.
        if (screenName != null && !TextUtils.isEmpty(eventLabel) && eventValue != null) {
            eventAction = screenName.getName() + " - " + eventAction
                    + " :: label = " + eventLabel + " :: value = " + eventValue;
        } else if (screenName != null && eventValue != null) {
            eventAction = screenName.getName() + " - " + eventAction + " :: value = " + eventValue;
        } else if (screenName != null && !TextUtils.isEmpty(eventLabel)) {
            eventAction = screenName.getName() + " - " + eventAction + " :: label = " + eventLabel;
        } else if (screenName != null) {
            eventAction = screenName.getName() + " - " + eventAction;
        }

        if (this.isLoggingEnabled()) {
            Log.d("AnalyticsLogger", "[" + eventCategory.getName() + "] " + eventAction);
        }
    }

    // Logging is switched off.
    private boolean isLoggingEnabled() {
        return false;
    }

}
