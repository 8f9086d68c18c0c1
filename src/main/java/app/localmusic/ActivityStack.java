package app.localmusic;

import android.app.Activity;

/** The activity on top of the app's stack. */
public final class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return ActivityHolder.INSTANCE.getTop();
    }
}
