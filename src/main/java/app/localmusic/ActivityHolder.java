package app.localmusic;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The activities alive in the process, in the order they were created. */
public final class ActivityHolder {
    public static final ActivityHolder INSTANCE = new ActivityHolder();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityHolder() {
    }

    public synchronized void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /** The newest activity of the given class, or null. */
    public synchronized <T extends Activity> T get(Class<T> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (type.isInstance(activities.get(i))) {
                return type.cast(activities.get(i));
            }
        }
        return null;
    }

    public synchronized Activity getTop() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** True when no activity of the given class is registered any more. */
    public boolean isAllDestroyed(Class<? extends Activity> type) {
        return get(type) == null;
    }
}
