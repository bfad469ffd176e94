/*
 * Ignores view clicks within 600 ms of the previous one; onClick is final, so subclasses only
 * implement onSingleClick.
 */
package net.selrovia.medicamentos.model.ui;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime >= 600) {
            onSingleClick(v);
        }

        lastClickTime = SystemClock.elapsedRealtime();
    }

    public abstract void onSingleClick(View v);
}
