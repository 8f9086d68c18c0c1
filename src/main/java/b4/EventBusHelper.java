package b4;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Pages that take part in app-wide events while their view exists. */
public final class EventBusHelper {
    private static final Set<Object> REGISTERED = Collections.newSetFromMap(new WeakHashMap<>());

    private EventBusHelper() {
    }

    public static synchronized void register(Object subscriber) {
        REGISTERED.add(subscriber);
    }

    public static synchronized void unregister(Object subscriber) {
        REGISTERED.remove(subscriber);
    }

    public static synchronized boolean isRegistered(Object subscriber) {
        return REGISTERED.contains(subscriber);
    }
}
