/*
 * Carries out MessageNavigator requests from inside a BaseFragment, using helpers from
 * FragmentNavigatorBase: navigateTo for screens inside the app and startActivityWithTransition for
 * intents to other apps. openAppUpdate goes through openUrl, so both share one path, and the
 * context is read through contextRef on each call.
 */
package navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.fragments.BaseFragment;
import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.model.ui.FragmentType;
import net.selrovia.medicamentos.ui.fragment.WebViewFragment;

/**
 * Fragment counterpart of MessageActivityNavigator. The in-app web page is pushed as a DETAIL
 * fragment with HIERARCHY replacement, and close comes from FragmentNavigatorBase; everything else
 * starts the same intents as the activity variant.
 */
public class MessageFragmentNavigator extends FragmentNavigatorBase implements MessageNavigator {

    public MessageFragmentNavigator(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void openUrl(String url) {
        startActivityWithTransition(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Same keys as the WebViewActivity extras.
     */
    @Override
    public void openWebPage(String title, String url) {
        // Arguments go in a Bundle for WebViewFragment rather than in intent extras.
        final Bundle bundle = new Bundle();
        bundle.putString("KeyTitle", title);
        bundle.putString("KeyUrl", url);
        // FragmentItem carries the fragment class, its type and its arguments to navigateTo.
        final FragmentItem<?> fragmentItem =
                new FragmentItem<>(WebViewFragment.class, FragmentType.DETAIL, bundle);
        navigateTo(fragmentItem, FragmentReplacementType.HIERARCHY);
    }

    @Override
    public void openPhone(String phone) {
        // ACTION_DIAL only fills in the number; the user still places the call, so no call
        // permission is needed.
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
        // A null chooser title makes the system show its picker each time, even when a default app
        // is set.
        startActivityWithTransition(Intent.createChooser(intent, null));
    }

    @Override
    public void openAppUpdate() {
        // The store page is found by this app's package name, taken from the fragment's context.
        openUrl("https://play.google.com/store/apps/details?id=" + contextRef.get().getPackageName());
    }

    @Override
    public void openSystemUpdate() {
        // Opens the system update settings screen by its action string.
        startActivityWithTransition(new Intent("android.settings.SYSTEM_UPDATE_SETTINGS"));
    }
}
