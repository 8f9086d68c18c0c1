package re;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import te.EventCallback;
import ve.EventData;

/**
 * Collects statistics events and hands each to the registered {@link EventCallback}s. While no
 * callback is registered, events wait in a queue of at most {@link #setLimit} entries (the oldest
 * is dropped first) and are handed over on the next {@link #register}.
 */
public final class StatsManager {
    public static final StatsManager INSTANCE = new StatsManager();
    public static final StatsManager instance = INSTANCE;
    public static final StatsManager Companion = INSTANCE;

    private final List<EventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final ArrayDeque<EventData> pending = new ArrayDeque<>();
    private int limit = 50;

    private StatsManager() {
    }

    public void setLimit(int limit) {
        synchronized (pending) {
            this.limit = Math.max(1, limit);
            while (pending.size() > this.limit) {
                pending.pollFirst();
            }
        }
    }

    public int getLimit() {
        synchronized (pending) {
            return limit;
        }
    }

    public void register(EventCallback callback) {
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        List<EventData> queued;
        synchronized (pending) {
            queued = new ArrayList<>(pending);
            pending.clear();
        }
        for (EventData e : queued) {
            deliver(e);
        }
    }

    public void unregister(EventCallback callback) {
        callbacks.remove(callback);
    }

    public void report(EventData event) {
        if (event == null) {
            return;
        }
        if (callbacks.isEmpty()) {
            synchronized (pending) {
                if (pending.size() >= limit) {
                    pending.pollFirst();
                }
                pending.addLast(event);
            }
            return;
        }
        deliver(event);
    }

    private void deliver(EventData event) {
        for (EventCallback cb : callbacks) {
            cb.onEvent(event);
        }
    }

    /** A list scroll-state change on a page (type: page kind, state: RecyclerView scroll state). */
    public void reportScroll(int type, String page, int state) {
        report(new EventData("SCROLL").put("type", type).put("page", page).put("state", state));
    }

    public void logScroll(int type, String page, int state) {
        reportScroll(type, page, state);
    }

    public void logScrollState(int type, String page, int state) {
        reportScroll(type, page, state);
    }
}
