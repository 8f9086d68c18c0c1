package feature;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Follows the main activity through the lifecycle hooks it reports, so other code can ask which
 * state the main page is in, whether it is in multi-window mode or shows the player bar.
 */
public class NavigationHelper {

    public static final int STATE_NONE = 0;
    public static final int STATE_CREATING = 1;
    public static final int STATE_CREATED = 2;
    public static final int STATE_RESUMED = 3;
    public static final int STATE_PAUSED = 4;

    private static final NavigationHelper INSTANCE = new NavigationHelper();

    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private int state = STATE_NONE;
    private boolean restored;
    private boolean attachedToWindow;
    private boolean multiWindow;
    private boolean playerBarVisible;
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    private Intent lastIntent;

    protected NavigationHelper() {
    }

    public static NavigationHelper getInstance() {
        return INSTANCE;
    }

    private void track(Activity activity) {
        if (activity != null && activityRef.get() != activity) {
            activityRef = new WeakReference<>(activity);
            attachedToWindow = false;
        }
    }

    public void onBeforeCreate(Activity activity, Bundle savedInstanceState) {
        track(activity);
        restored = savedInstanceState != null;
        state = STATE_CREATING;
    }

    public void onCreated(Activity activity, Bundle savedInstanceState) {
        track(activity);
        state = STATE_CREATING;
    }

    public void onCreateFinished(Activity activity, Bundle savedInstanceState) {
        track(activity);
        state = STATE_CREATED;
        if (activity != null) {
            orientation = activity.getResources().getConfiguration().orientation;
        }
    }

    public void onResume(Activity activity) {
        track(activity);
        state = STATE_RESUMED;
    }

    public void onPause(Activity activity) {
        track(activity);
        state = STATE_PAUSED;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        track(activity);
        lastIntent = intent;
    }

    public void onAttachedToWindow(Activity activity) {
        track(activity);
        attachedToWindow = true;
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        track(activity);
        if (newConfig != null) {
            orientation = newConfig.orientation;
        }
    }

    public void onMultiWindowModeChanged(Activity activity, boolean isInMultiWindowMode, Configuration newConfig) {
        track(activity);
        multiWindow = isInMultiWindowMode;
        if (newConfig != null) {
            orientation = newConfig.orientation;
        }
    }

    public void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params) {
        track(activity);
    }

    public void onPlayerBarVisibilityChanged(Activity activity, boolean visible) {
        track(activity);
        playerBarVisible = visible;
    }

    /** The activity last reported, or null once it is gone. */
    public Activity getActivity() {
        return activityRef.get();
    }

    /** One of the STATE_ constants. */
    public int getState() {
        return state;
    }

    public boolean isResumed() {
        return state == STATE_RESUMED && activityRef.get() != null;
    }

    public boolean isRestored() {
        return restored;
    }

    public boolean isAttachedToWindow() {
        return attachedToWindow;
    }

    public boolean isInMultiWindowMode() {
        return multiWindow;
    }

    public boolean isPlayerBarVisible() {
        return playerBarVisible;
    }

    public int getOrientation() {
        return orientation;
    }

    /** The intent of the last onNewIntent, or null. */
    public Intent getLastIntent() {
        return lastIntent;
    }
}
