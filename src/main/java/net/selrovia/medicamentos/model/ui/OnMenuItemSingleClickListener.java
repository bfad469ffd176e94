/*
 * Debounces menu clicks: onSingleClick runs only when 600 ms passed since the last click;
 * otherwise the click reports unhandled.
 */
package net.selrovia.medicamentos.model.ui;

import android.os.SystemClock;
import android.view.MenuItem;

public abstract class OnMenuItemSingleClickListener implements MenuItem.OnMenuItemClickListener {

    private long lastClickTime = 0;

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        boolean isActive = false;

        if (SystemClock.elapsedRealtime() - lastClickTime >= 600) {
            isActive = onSingleClick(item);
        }

        // Also set on dropped clicks, so rapid clicks extend the wait.
        lastClickTime = SystemClock.elapsedRealtime();
        return isActive;
    }

    public abstract boolean onSingleClick(MenuItem item);
}
