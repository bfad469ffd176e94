/*
 * Base for the view models: holds one optional Listener that notifyListener calls when it is set,
 * and gives subclasses empty onResume and onPause hooks.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {

    private Listener listener;

    public void notifyListener() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onAction();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onResume() { }

    public void onPause() { }

    public interface Listener {
        void onAction();
    }
}
