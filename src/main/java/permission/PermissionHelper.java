package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runtime requests for the storage (local music) permission. A request waits until the
 * activity forwards its onRequestPermissionsResult / onActivityResult here; release drops the
 * activity's pending requests.
 */
public final class PermissionHelper {

    private static final class Pending {
        final Activity activity;
        final int requestCode;
        final PermissionCallback callback;

        Pending(Activity activity, int requestCode, PermissionCallback callback) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.callback = callback;
        }
    }

    private static final List<Pending> PENDING = new ArrayList<>();

    private PermissionHelper() {
    }

    /** The permission that reads local music on this Android version. */
    public static String storagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static void request(Activity activity, int requestCode, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        if (PermissionUtils.hasStoragePermission(activity)) {
            if (callback != null) {
                callback.onSuccess(requestCode);
            }
            return;
        }
        synchronized (PENDING) {
            PENDING.add(new Pending(activity, requestCode, callback));
        }
        activity.requestPermissions(new String[]{storagePermission()}, requestCode);
    }

    private static List<Pending> take(Activity activity, int requestCode) {
        List<Pending> found = new ArrayList<>();
        synchronized (PENDING) {
            for (Iterator<Pending> it = PENDING.iterator(); it.hasNext(); ) {
                Pending p = it.next();
                if (p.activity == activity && p.requestCode == requestCode) {
                    found.add(p);
                    it.remove();
                }
            }
        }
        return found;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
        }
        for (Pending p : take(activity, requestCode)) {
            if (p.callback == null) {
                continue;
            }
            if (granted) {
                p.callback.onSuccess(requestCode);
            } else {
                p.callback.onFailed(requestCode, permissions, grantResults);
            }
        }
    }

    /** A return from the system settings page: the request succeeds if access is now granted. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean granted = PermissionUtils.hasStoragePermission(activity);
        for (Pending p : take(activity, requestCode)) {
            if (p.callback == null) {
                continue;
            }
            if (granted) {
                p.callback.onSuccess(requestCode);
            } else {
                p.callback.onFailed(requestCode, new String[]{storagePermission()},
                        new int[]{PackageManager.PERMISSION_DENIED});
            }
        }
    }

    public static void release(Activity activity) {
        synchronized (PENDING) {
            PENDING.removeIf(p -> p.activity == activity);
        }
    }
}
