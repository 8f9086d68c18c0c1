package m3;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's event bus.
 * <p>
 * Observers are kept per id (an {@link MessageTypes} or {@code f8.EventIds} constant). A notify call
 * (subscribe / notifyObservers / post(id, cb) / sendEvent / asyncNotify) runs its callback once
 * for every observer under that id that is an instance of the callback's type argument, with the
 * observer in the callback's {@code ob} field. Notifications and posted tasks run on the main
 * looper; a notify made on the main thread runs at once, asyncNotify is always queued.
 */
public class EventCenter {

    /** A task or a notification. {@code ob} holds the observer being notified. */
    public static abstract class Callback<T> implements Runnable {
        protected T ob;

        public abstract void call();

        @Override
        public void run() {
            call();
        }
    }

    /** Notification callback used with {@link #subscribe}. */
    public static abstract class TypedCallback<T> extends Callback<T> {
    }

    /** Notification callback used with {@link #notifyObservers}. */
    public static abstract class ObserverRunner<T> extends Callback<T> {
    }

    /** Notification callback used with {@link #asyncNotify}. */
    public static abstract class Caller<T> extends Callback<T> {
    }

    /** A plain task. */
    public static abstract class Runner extends Callback<Object> {
    }

    /** A plain task that can be cancelled with {@link #cancel}. */
    public static abstract class Task extends Callback<Object> {
    }

    private static final EventCenter INSTANCE = new EventCenter();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    private final Map<Object, List<Object>> observers = new ConcurrentHashMap<>();
    private final Set<Callback<?>> registered = Collections.newSetFromMap(new ConcurrentHashMap<Callback<?>, Boolean>());
    private volatile Handler mainHandler;
    private volatile ExecutorService background;

    /** A separate bus; most code uses {@link #getInstance()}. */
    public EventCenter() {
    }

    // ---- observers --------------------------------------------------------------------------

    /** Adds an observer under an id. Null and repeated observers are ignored. */
    public void attach(Object id, Object observer) {
        if (id == null || observer == null) {
            return;
        }
        List<Object> list = observers.get(id);
        if (list == null) {
            synchronized (observers) {
                list = observers.get(id);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    observers.put(id, list);
                }
            }
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    /** Removes an observer from an id; unknown or null observers are ignored. */
    public void detach(Object id, Object observer) {
        if (id == null || observer == null) {
            return;
        }
        List<Object> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void addListener(Object id, Object listener) {
        attach(id, listener);
    }

    public void removeListener(Object id, Object listener) {
        detach(id, listener);
    }

    public void addObserver(Object id, Object observer) {
        attach(id, observer);
    }

    public void removeObserver(Object id, Object observer) {
        detach(id, observer);
    }

    public void attachMessage(Object id, Object observer) {
        attach(id, observer);
    }

    public void detachMessage(Object id, Object observer) {
        detach(id, observer);
    }

    public void register(Object id, Object observer) {
        attach(id, observer);
    }

    public void unregister(Object id, Object observer) {
        detach(id, observer);
    }

    /** The observers now attached under an id (a copy). */
    public List<Object> getObservers(Object id) {
        List<Object> list = observers.get(id);
        return list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
    }

    // ---- notifications ----------------------------------------------------------------------

    /** Notifies the observers of an id: runs now on the main thread, otherwise on the main looper. */
    public <T> void notifyObservers(final Object id, final Callback<T> callback) {
        if (callback == null) {
            return;
        }
        if (isMainThread()) {
            deliver(id, callback);
        } else {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    deliver(id, callback);
                }
            });
        }
    }

    /** Always queues the notification on the main looper. */
    public <T> void asyncNotify(final Object id, final Callback<T> callback) {
        if (callback == null) {
            return;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                deliver(id, callback);
            }
        });
    }

    public <T> void subscribe(Object id, Callback<T> callback) {
        notifyObservers(id, callback);
    }

    public <T> void post(Object id, Callback<T> callback) {
        notifyObservers(id, callback);
    }

    public <T> void sendEvent(Object id, Callback<T> callback) {
        notifyObservers(id, callback);
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(Object id, Callback<T> callback) {
        List<Object> list = observers.get(id);
        if (list == null || list.isEmpty()) {
            return;
        }
        Class<?> type = observerType(callback.getClass());
        for (Object observer : list) {
            if (type != null && !type.isInstance(observer)) {
                continue;
            }
            callback.ob = (T) observer;
            try {
                callback.call();
            } finally {
                callback.ob = null;
            }
        }
    }

    /** The class given as the callback's type argument, or null when it cannot be read. */
    static Class<?> observerType(Class<?> cls) {
        while (cls != null && cls != Object.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) sup;
                if (p.getRawType() instanceof Class
                        && Callback.class.isAssignableFrom((Class<?>) p.getRawType())) {
                    Type arg = p.getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                        return (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                    return null;
                }
            }
            if (cls == Callback.class) {
                return null;
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    // ---- tasks ------------------------------------------------------------------------------

    /** Runs the task on the main looper. */
    public void post(Callback<?> task) {
        if (task != null) {
            handler().post(task);
        }
    }

    /** Runs the task on the main looper after delayMs milliseconds. */
    public void postDelayed(long delayMs, Callback<?> task) {
        if (task != null) {
            handler().postDelayed(task, Math.max(0L, delayMs));
        }
    }

    /** Runs now when already on the main thread, otherwise on the main looper. */
    public void runOnMain(Callback<?> task) {
        if (task == null) {
            return;
        }
        if (isMainThread()) {
            task.run();
        } else {
            handler().post(task);
        }
    }

    public void runOnMainThread(Callback<?> task) {
        runOnMain(task);
    }

    public void runOnMainDelayed(long delayMs, Callback<?> task) {
        postDelayed(delayMs, task);
    }

    /** Runs the task on the bus's background thread. */
    public void runOnBackground(Callback<?> task) {
        if (task != null) {
            background().execute(task);
        }
    }

    /** Drops the pending runs of a posted task. */
    public void cancel(Callback<?> task) {
        if (task != null && mainHandler != null) {
            mainHandler.removeCallbacks(task);
        }
    }

    /** Marks a task as owned by a caller that will {@link #unregister(Callback)} it. */
    public void register(Callback<?> task) {
        if (task != null) {
            registered.add(task);
        }
    }

    /** Cancels the task's pending runs and forgets it. Null is ignored. */
    public void unregister(Callback<?> task) {
        if (task == null) {
            return;
        }
        registered.remove(task);
        cancel(task);
    }

    public boolean isRegistered(Callback<?> task) {
        return task != null && registered.contains(task);
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private Handler handler() {
        Handler h = mainHandler;
        if (h == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                h = mainHandler;
            }
        }
        return h;
    }

    private ExecutorService background() {
        ExecutorService e = background;
        if (e == null) {
            synchronized (this) {
                if (background == null) {
                    background = Executors.newSingleThreadExecutor(r -> {
                        Thread t = new Thread(r, "EventCenter-bg");
                        t.setDaemon(true);
                        return t;
                    });
                }
                e = background;
            }
        }
        return e;
    }
}
