package support;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.kwmusiccar.ui.MainActivity;

/** Runs a task with the activity on top (the app's one activity) on the main thread. */
public final class ActivityTaskRunner {
    public interface ActivityTask {
        void run(Activity activity);
    }

    private static final ActivityTaskRunner INSTANCE = new ActivityTaskRunner();

    public static ActivityTaskRunner getInstance() {
        return INSTANCE;
    }

    /** Does nothing when no activity is open. */
    public void runOnTopActivity(ActivityTask task) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Activity activity = MainActivity.getMainActivity();
            if (activity != null && !activity.isFinishing()) {
                task.run(activity);
            }
        });
    }
}
