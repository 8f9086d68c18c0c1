package cn.zenrevik.base.util;

import android.app.Activity;

import cn.zenrevik.base.bean.quku.AlbumInfo;

/**
 * Jumps to the VIP and purchase pages; the pages themselves are opened by VipJumpUtils.
 */
public final class JumpUtils {
    private JumpUtils() {
    }

    private static boolean usable(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /** The purchase offer for a paid (digest) album. */
    public static void buyAlbum(Activity activity, AlbumInfo album) {
        if (!usable(activity) || album == null) {
            return;
        }
        VipJumpUtils.showAlbumVip(true);
    }

    public static void openSvipPage(Activity activity, String entrance, boolean fromDialog) {
        if (usable(activity)) {
            VipJumpUtils.showVipPage(activity, entrance, fromDialog);
        }
    }

    public static void jumpToSuperVip(Activity activity, String entrance) {
        openSvipPage(activity, entrance, false);
    }

    public static void jumpToVipPage(Activity activity, String entrance, boolean fromDialog) {
        if (usable(activity)) {
            VipJumpUtils.showVipPage(activity, entrance, fromDialog);
        }
    }
}
