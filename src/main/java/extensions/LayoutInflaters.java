/*
 * Static helper that gets a LayoutInflater from a view's context. The class cannot be
 * instantiated.
 */
package extensions;

import android.view.LayoutInflater;
import android.view.View;

/**
 * The inflater of the context a view lives in.
 */
public final class LayoutInflaters {

    private LayoutInflaters() {
    }

    public static LayoutInflater from(View view) {
        return LayoutInflater.from(view.getContext());
    }
}
