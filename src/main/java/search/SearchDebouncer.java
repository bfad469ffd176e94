package search;

import android.os.Handler;
import android.os.Looper;

/**
 * Passes on a query only once typing has paused for the delay, so a burst of keystrokes makes one
 * search with the last text. When immediate, the first query of a burst goes out at once instead,
 * and the last one after the pause only if more were typed.
 */
public class SearchDebouncer {

    public interface DebounceListener {
        void onQuery(String query);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delay;
    private final boolean immediate;
    private DebounceListener listener;
    private String pendingQuery;
    private boolean hasPending;
    private boolean waiting;

    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            waiting = false;
            if (hasPending) {
                emit(pendingQuery);
            }
        }
    };

    public SearchDebouncer(long delay) {
        this(delay, false);
    }

    public SearchDebouncer(long delay, boolean immediate) {
        this.delay = delay;
        this.immediate = immediate;
    }

    public void setDebounceListener(DebounceListener listener) {
        this.listener = listener;
    }

    private void emit(String query) {
        if (listener != null) {
            listener.onQuery(query);
        }
    }

    public void debounce(String query) {
        handler.removeCallbacks(fire);
        boolean leading = immediate && !waiting;
        if (leading) {
            emit(query);
        }
        pendingQuery = query;
        hasPending = !leading;
        waiting = true;
        handler.postDelayed(fire, delay);
    }
}
