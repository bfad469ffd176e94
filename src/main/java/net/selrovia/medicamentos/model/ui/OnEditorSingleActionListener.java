/*
 * Debounces editor actions: onSingleClick runs only when at least 600 ms of elapsed realtime
 * passed since the previous action; otherwise false is returned.
 */
package net.selrovia.medicamentos.model.ui;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

public abstract class OnEditorSingleActionListener implements TextView.OnEditorActionListener {

    private long lastClickTime = 0;

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean isActive = false;

        if (SystemClock.elapsedRealtime() - lastClickTime >= 600) {
            isActive = onSingleClick(v, actionId, event);
        }

        // Updated even for dropped actions, so actions spaced under 600 ms keep being dropped.
        lastClickTime = SystemClock.elapsedRealtime();
        return isActive;
    }

    public abstract boolean onSingleClick(final TextView v, final int actionId, final KeyEvent event);
}
