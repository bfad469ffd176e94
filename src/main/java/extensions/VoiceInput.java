/*
 * Static helper that hides the keyboard for the given view and then clears that view's focus.
 */
package extensions;

import android.view.View;

import util.KeyboardUtils;

/**
 * Readies a search field for speech input: the keyboard closes and the field gives up its focus.
 */
public final class VoiceInput {

    private VoiceInput() {
    }

    public static void prepare(View view) {
        KeyboardUtils.hideKeyboard(view);
        view.clearFocus();
    }
}
