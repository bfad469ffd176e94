/*
 * Records screen views and events as Sentry breadcrumbs, which then appear in the trail of later
 * error reports.
 */
package app.analytics;

import android.app.Activity;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;

public class SentryTracker implements ScreenTracker {

    @Override
    public void trackScreen(Activity activity, ScreenName screenName) {
        if (screenName == null || screenName.getName() == null) {
            return;
        }

        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setCategory("Tela");
        // The activity is not null-checked here and must be non-null. The message is the screen
        // name, a newline, then the activity class name.
        breadcrumb.setMessage(screenName.getName() + "\n" + activity.getClass().getSimpleName());
        Sentry.addBreadcrumb(breadcrumb);
    }

    @Override
    public void trackEvent(ScreenName screenName, EventCategory eventCategory,
                           String eventAction, String eventLabel, Long eventValue) {
        if (eventCategory == null || eventCategory.getName() == null) {
            return;
        }
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setCategory(eventCategory.getName());
        // trim drops the leading or trailing newline when one part is missing: no screen with
        // action "abrir" gives "Ação: abrir", and both missing gives an empty message.
        breadcrumb.setMessage(((screenName != null ? "Tela: " + screenName.getName() : "") + "\n"
                + (eventAction != null ? "Ação: " + eventAction : "")).trim());
        Sentry.addBreadcrumb(breadcrumb);
    }

}
