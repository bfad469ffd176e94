/*
 * Keeps a self-reposting Runnable on a main-looper Handler: start posts the first tick one period
 * out, each tick reposts itself and then calls the listener, and stop removes whatever is pending.
 * The listener always runs on the main thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread at a fixed period, from start until stop.
 */
public class TimerHelper {

    public interface TickListener {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long period;
    private final TickListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Scheduled before the tick, so a listener that stops the timer stops it for good.
            handler.postDelayed(this, period);
            listener.onTick();
        }
    };

    public TimerHelper(long period, TickListener listener) {
        this.period = period;
        this.listener = listener;
    }

    public void start() {
        // Removing first means a second start restarts the countdown instead of running two chains
        // of ticks.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, period);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
