/*
 * Looks up the InputMethodManager from the view's own context on every call and asks it to show or
 * hide the soft keyboard for that view; nothing is cached between calls.
 */
package util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    private static InputMethodManager getInputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(View view) {
        // The input method shows the keyboard for the focused view, so the view takes focus before
        // the request is made.
        view.requestFocus();
        getInputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        // Hiding goes by the window token, so it closes the keyboard for the view's window
        // whichever view in that window has focus.
        getInputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
