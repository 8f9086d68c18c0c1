package i2;

import java.util.List;

import m3.EventCenter;

/**
 * Observer lists keyed by {@link ObserverIds}. Sources fire them with
 * {@link #notifyObservers(int, EventCenter.Callback)}, e.g.
 * {@code notifyObservers(ObserverIds.PLAY_FAILED, new EventCenter.Callback<PlayControlObserver>() {
 * public void call() { ob.onPlayFailed(code, pos, dur); } })}; only observers of the callback's type
 * are called, on the main looper.
 */
public final class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    private final EventCenter observers = new EventCenter();

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(int id, Object observer) {
        observers.attach(id, observer);
    }

    public void unregister(int id, Object observer) {
        observers.detach(id, observer);
    }

    public <T> void notifyObservers(int id, EventCenter.Callback<T> callback) {
        observers.notifyObservers(id, callback);
    }

    public List<Object> getObservers(int id) {
        return observers.getObservers(id);
    }
}
