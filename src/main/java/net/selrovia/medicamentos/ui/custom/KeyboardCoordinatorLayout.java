package net.selrovia.medicamentos.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Coordinator layout that notifies a listener when the soft keyboard is shown or hidden,
 * based on changes of the layout height.
 */
public class KeyboardCoordinatorLayout extends CoordinatorLayout {

    private KeyboardListener keyboardListener;

    private int lastHeight = 0;

    private boolean keyboardHidden = true;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::updateKeyboardState;

    public KeyboardCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Register a layout listener to update keyboard state changes.
     */
    private void registerLayoutListener() {
        // Registered on each attach and removed on detach, so the window does not keep a detached
        // layout.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerLayoutListener();
    }

    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * Update keyboard state according to the layout height.
     */
    private void updateKeyboardState() {
        int currentHeight = getHeight();
        if (lastHeight == currentHeight) {
            return;
        }
        // A shrink while the keyboard is hidden counts as it appearing. Any height change while it
        // is shown reports it hidden. For example, 1800 to 1100 reports shown, then 1100 to 1800
        // reports hidden. Because lastHeight starts at 0, the first layout only records the
        // height.
        if (lastHeight > currentHeight && keyboardHidden) {
            keyboardHidden = false;
            notifyKeyboardListener();
        } else if (!keyboardHidden) {
            keyboardHidden = true;
            notifyKeyboardListener();
        }
        // Updated on every change, so the next comparison is against the latest height.
        lastHeight = currentHeight;
    }

    /**
     * Notify the keyboard listener about state changes.
     */
    private void notifyKeyboardListener() {
        if (keyboardListener != null) {
            if (keyboardHidden) {
                keyboardListener.onKeyboardHidden();
            } else {
                keyboardListener.onKeyboardShown();
            }
        }
    }

    public void setKeyBoardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public interface KeyboardListener {

        /**
         * Notify about the keyboard being shown.
         */
        void onKeyboardShown();

        /**
         * Notify about the keyboard being hidden.
         */
        void onKeyboardHidden();

    }

}
