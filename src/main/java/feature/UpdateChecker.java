package feature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks for a newer app version when asked; nothing is asked before {@link #check} is called.
 * A check reports the installed version and no update.
 */
public class UpdateChecker {

    public interface Callback {
        void onResult(boolean hasUpdate, String currentVersion);
    }

    private volatile long lastCheckTime;

    public void check(Context context, Callback callback) {
        lastCheckTime = System.currentTimeMillis();
        String version = null;
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
                // The version stays unknown.
            }
        }
        if (callback != null) {
            callback.onResult(false, version);
        }
    }

    /** When the last check ran (System.currentTimeMillis), or 0 if never. */
    public long getLastCheckTime() {
        return lastCheckTime;
    }
}
