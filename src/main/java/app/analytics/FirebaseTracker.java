/*
 * Forwards screen views and events to Firebase Analytics. Each event becomes a Firebase event
 * named by the category key, with optional label, value and action parameters.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker implements ScreenTracker {

    private final FirebaseAnalytics firebase;

    public FirebaseTracker(Context context) {
        this.firebase = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void trackScreen(Activity activity, ScreenName screenName) {
        // A null screen, screen name or activity skips the call silently, so setCurrentScreen is
        // never reached.
        if (screenName == null || screenName.getName() == null || activity == null) {
            return;
        }
        this.firebase.setCurrentScreen(activity, screenName.getName(), null);
    }

    @Override
    public void trackEvent(ScreenName screenName, EventCategory eventCategory,
                           String eventAction, String eventLabel, Long eventValue) {
        Bundle bundle = new Bundle();
        if (eventLabel != null) {
            bundle.putString("label", eventLabel);
        }
        if (eventValue != null) {
            bundle.putLong("value", eventValue);
        }
        if (eventAction != null) {
            if (screenName != null) {
                // Reassigns only the local parameter: MEDICAMENTO with action "abrir" becomes
                // "Medicamento - abrir", while the other trackers still receive "abrir".
                eventAction = screenName.getName() + " - " + eventAction;
            }
            bundle.putString("action", eventAction);
        }
        // Without a category, nothing is logged and the bundle is discarded.
        if (eventCategory != null && eventCategory.getKey() != null) {
            this.firebase.logEvent(eventCategory.getKey(), bundle);
        }
    }

}
