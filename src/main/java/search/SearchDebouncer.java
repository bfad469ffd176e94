/*
 * debounce cancels any pending post, stores the text and posts again, so with a delay of 300 ms,
 * calls at 0, 100 and 200 ms fire once, at 500 ms, with the third text.
 */
package search;

import android.os.Handler;
import android.os.Looper;

/**
 * Passes on a query only once typing has paused for the delay, so a burst of keystrokes makes one
 * search with the last text.
 */
public class SearchDebouncer {

    public interface DebounceListener {
        void onQuery(String query);
    }

    /**
     * Bound to the main looper, so the listener runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delay;
    private DebounceListener listener;
    private String pendingQuery;

    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            // Read at fire time; with no listener set, the query is dropped.
            if (listener != null) {
                listener.onQuery(pendingQuery);
            }
        }
    };

    public SearchDebouncer(long delay) {
        this.delay = delay;
    }

    public void setDebounceListener(DebounceListener listener) {
        this.listener = listener;
    }

    public void debounce(String query) {
        handler.removeCallbacks(fire);
        pendingQuery = query;
        handler.postDelayed(fire, delay);
    }
}
