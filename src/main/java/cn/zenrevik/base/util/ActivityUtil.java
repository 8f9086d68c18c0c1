package cn.zenrevik.base.util;

import android.app.Activity;

/**
 * Activity-level shortcuts.
 */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    /** Opens the VIP page for audiobooks; the pay flow itself lives in VipJumpUtils. */
    public static void showVipDialog(Activity activity, boolean fromUser) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        VipJumpUtils.showVipPageForBook(activity, fromUser);
    }
}
