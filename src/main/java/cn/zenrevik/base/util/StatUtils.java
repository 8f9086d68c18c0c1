package cn.zenrevik.base.util;

import android.app.Activity;
import android.util.Log;

/**
 * Opens the VIP pages from a counted entrance; the entrance is logged and the page is opened by
 * VipJumpUtils.
 */
public final class StatUtils {
    private StatUtils() {
    }

    public static void openVipPage(Activity activity, String entrance, boolean fromDialog) {
        Log.i("KwStatistics", "open vip page, entrance=" + entrance);
        if (activity != null && !activity.isFinishing()) {
            VipJumpUtils.showVipPage(activity, entrance, fromDialog);
        }
    }

    public static void openSuperVipPage(Activity activity, String entrance) {
        openVipPage(activity, entrance, false);
    }
}
