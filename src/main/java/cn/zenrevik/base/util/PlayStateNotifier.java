package cn.zenrevik.base.util;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds whether the app's own music playback is the active one and tells listeners when that
 * changes.
 */
public final class PlayStateNotifier {
    public interface Listener {
        void onPlayStateChanged(boolean active);
    }

    private static final PlayStateNotifier INSTANCE = new PlayStateNotifier();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean active;

    private PlayStateNotifier() {
    }

    public static PlayStateNotifier getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyActive() {
        setActive(true);
    }

    public void notifyInactive() {
        setActive(false);
    }

    private void setActive(boolean value) {
        if (active == value) {
            return;
        }
        active = value;
        Log.i("PlayStateNotifier", "play state active=" + value);
        for (Listener l : listeners) {
            l.onPlayStateChanged(value);
        }
    }
}
