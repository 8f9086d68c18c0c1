package cn.zenrevik.mod.prefetch;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.thread.KwThreadPool;

/**
 * Runs, once per process after the splash screen, the requests registered for prefetching
 * ({@link #register}), on a background thread. None are registered by default.
 */
public class HttpPrefetchViewModel extends ViewModel {

    private static final List<Runnable> REQUESTS = new ArrayList<>();
    private static boolean done;

    public HttpPrefetchViewModel() {
    }

    /** Adds a request to run at the next {@link #prefetch()}. */
    public static void register(Runnable request) {
        synchronized (REQUESTS) {
            if (request != null) {
                REQUESTS.add(request);
            }
        }
    }

    public void prefetch() {
        final List<Runnable> requests;
        synchronized (REQUESTS) {
            if (done) {
                return;
            }
            done = true;
            requests = new ArrayList<>(REQUESTS);
            REQUESTS.clear();
        }
        for (final Runnable request : requests) {
            KwThreadPool.runBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        request.run();
                    } catch (RuntimeException e) {
                        Log.w("HttpPrefetchViewModel", "prefetch failed", e);
                    }
                }
            });
        }
    }
}
