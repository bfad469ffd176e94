/*
 * Holds the context that activity-based navigators start screens from, and starts each screen with
 * a fade-in, fade-out animation.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;

import java.lang.ref.WeakReference;

abstract class ActivityNavigatorBase {

    /**
     * Weak, so a navigator kept after its activity is gone does not hold that activity in memory;
     * get() then returns null.
     */
    WeakReference<Context> contextRef;

    public ActivityNavigatorBase(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    void startActivityWithTransition(Intent intent) {
        final Context context = contextRef != null ? contextRef.get() : null;
        // A collected context or a null intent turns the call into a silent no-op.
        if (context != null && intent != null) {
            final ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context,
                    android.R.anim.fade_in, android.R.anim.fade_out);
            context.startActivity(intent, options.toBundle());
        }
    }
}
