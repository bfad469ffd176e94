package app.analytics;

import android.app.Activity;

import io.sentry.o2_2;

public class SentryTracker implements ScreenTracker {

    @Override
    public void trackScreen(Activity activity, ScreenName screenName) {
        // The activity itself is not checked, so a null activity throws at getClass.
        if (screenName == null || screenName.getName() == null) {
            return;
        }

        io.sentry.f_2 breadcrumb = new io.sentry.f_2();
        breadcrumb.n("Tela");
        breadcrumb.q(screenName.getName() + "\n" + activity.getClass().getSimpleName());
        o2_2.b(breadcrumb);
    }

    @Override
    public void trackEvent(ScreenName screenName, EventCategory eventCategory,
                           String eventAction, String eventLabel, Long eventValue) {
        if (eventCategory == null || eventCategory.getName() == null) {
            return;
        }
        io.sentry.f_2 breadcrumb = new io.sentry.f_2();
        breadcrumb.n(eventCategory.getName());
        // trim drops the stray newline when only one part is present. For example, a null screen
        // with the action "abrir" gives "Ação: abrir".
        breadcrumb.q(((screenName != null ? "Tela: " + screenName.getName() : "") + "\n"
                + (eventAction != null ? "Ação: " + eventAction : "")).trim());
        o2_2.b(breadcrumb);
    }

}
