package cn.zenrevik.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main thread: after {@link #start(int)} the listener is called every
 * interval until {@link #stop()}. Starting again restarts the countdown with the new interval.
 */
public class KwTimer {
    public interface Listener {
        void onTimer(KwTimer timer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private int intervalMs;
    private boolean running;
    private int tickCount;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            tickCount++;
            handler.postDelayed(this, intervalMs);
            if (listener != null) {
                listener.onTimer(KwTimer.this);
            }
        }
    };

    public KwTimer(Listener listener) {
        this.listener = listener;
    }

    public void start(int intervalMs) {
        handler.removeCallbacks(tick);
        this.intervalMs = Math.max(1, intervalMs);
        this.running = true;
        this.tickCount = 0;
        handler.postDelayed(tick, this.intervalMs);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    public int getTickCount() {
        return tickCount;
    }
}
