/*
 * Gives activities shared toolbar handling. Subclasses call setHomeButtonEnabled and
 * setHomeIndicator after a support action bar is installed, and a tap on the home item is routed
 * to onBackPressed.
 */
package base;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Common activity base with the toolbar home-button helpers. The home button acts as Back.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows the home button on the support action bar; nothing happens before one is set.
     */
    public void setHomeButtonEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * Replaces the home icon with a drawable resource. Like setHomeButtonEnabled, it does nothing
     * when there is no action bar.
     */
    public void setHomeIndicator(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(resId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed, so the superclass never sees it. Every other item falls
        // through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
