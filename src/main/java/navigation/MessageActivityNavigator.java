/*
 * Carries out MessageNavigator requests from an activity. Most build implicit intents (view, dial,
 * send-to, send) and pass them to startActivityWithTransition from ActivityNavigatorBase, while
 * the in-app web page is an explicit intent to WebViewActivity. The context is read through
 * contextRef on each call, and openAppUpdate goes through openUrl.
 */
package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.selrovia.medicamentos.ui.activity.WebViewActivity;

/**
 * Activity variant of MessageNavigator. Links, calls, e-mails, shares and updates go to other
 * apps; the in-app web page opens WebViewActivity.
 */
public class MessageActivityNavigator extends ActivityNavigatorBase implements MessageNavigator {

    public MessageActivityNavigator(Context context) {
        super(context);
    }

    @Override
    public void openUrl(String url) {
        // The URL is parsed exactly as given; no scheme is added.
        startActivityWithTransition(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The context must be an activity.
     */
    @Override
    public void close() {
        ((Activity) contextRef.get()).finish();
    }

    @Override
    public void openWebPage(String title, String url) {
        // Title and URL travel in the KeyTitle and KeyUrl extras.
        final Intent intent = new Intent(contextRef.get(), WebViewActivity.class);
        intent.putExtra("KeyTitle", title);
        intent.putExtra("KeyUrl", url);
        startActivityWithTransition(intent);
    }

    @Override
    public void openPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        startActivityWithTransition(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    @Override
    public void sendEmail(String email) {
        // SENDTO with a mailto: URI limits the handlers to e-mail apps.
        startActivityWithTransition(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    @Override
    public void share(String message) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // A chooser with a null title shows the system picker each time, even when a default app
        // is set.
        startActivityWithTransition(Intent.createChooser(intent, null));
    }

    /**
     * Opens this app's page in the store.
     */
    @Override
    public void openAppUpdate() {
        // The store page is found by this app's package name.
        openUrl("https://play.google.com/store/apps/details?id=" + contextRef.get().getPackageName());
    }

    @Override
    public void openSystemUpdate() {
        // Opens the system update settings screen by its action string.
        startActivityWithTransition(new Intent("android.settings.SYSTEM_UPDATE_SETTINGS"));
    }
}
