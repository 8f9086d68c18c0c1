package t8;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import cn.zenrevik.base.util.AppUtils;

/**
 * Settings answers that depend on the device state: what the back key does on the home screen,
 * and which download quality to preselect on the current network.
 */
public final class NetworkState {
    /** Setting key for the back-key action: 0 asks the user, 1 exits the app, 2 moves to back. */
    public static final String KEY_BACK_ACTION = "key_back_action";

    private NetworkState() {
    }

    public static int getBackAction() {
        return SettingsManager.getInstance().getInt(KEY_BACK_ACTION, 0);
    }

    public static void setBackAction(int action) {
        SettingsManager.getInstance().setInt(KEY_BACK_ACTION, action);
    }

    /**
     * Download quality code (the codes of the download-quality list: 1 standard, 2 high) to
     * preselect when the user has saved none: high quality on an unmetered network, standard on a
     * metered or unknown one.
     */
    public static int getDefaultQuality() {
        return isUnmetered() ? 2 : 1;
    }

    private static boolean isUnmetered() {
        Context ctx = AppUtils.getContext();
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
    }
}
