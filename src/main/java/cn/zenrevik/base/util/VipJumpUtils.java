package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.WebPayActivity;

/**
 * Opens the pay page (WebPayActivity) for one offer. The extras tell the page what to offer:
 * EXTRA_PAGE (one of the PAGE_ values), EXTRA_FROM (the entrance id, for statistics),
 * EXTRA_VIP_TYPE, EXTRA_IS_ALBUM, EXTRA_FROM_DIALOG, EXTRA_TIP and, for a song, EXTRA_RID.
 * With no usable activity the page is started from the application as a new task.
 */
public final class VipJumpUtils {
    public static final String EXTRA_PAGE = "pay_page";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_VIP_TYPE = "vip_type";
    public static final String EXTRA_IS_ALBUM = "is_album";
    public static final String EXTRA_FROM_DIALOG = "from_dialog";
    public static final String EXTRA_TIP = "tip";
    public static final String EXTRA_RID = "rid";

    public static final String PAGE_VIP = "vip";
    public static final String PAGE_ALBUM = "album";
    public static final String PAGE_TS_VIP = "ts_vip";
    public static final String PAGE_AD = "ad";
    public static final String PAGE_BOOK = "book";

    private VipJumpUtils() {
    }

    /** The VIP offer of a type (0 = the default VIP offer) for an entrance. */
    public static void showVipDialogByType(Activity activity, int vipType, String fromId, boolean isAlbum) {
        Intent intent = intent(activity, PAGE_VIP, fromId);
        intent.putExtra(EXTRA_VIP_TYPE, vipType);
        intent.putExtra(EXTRA_IS_ALBUM, isAlbum);
        start(activity, intent);
    }

    public static void showVipPage(Activity activity, String fromId, boolean fromDialog) {
        Intent intent = intent(activity, PAGE_VIP, fromId);
        intent.putExtra(EXTRA_FROM_DIALOG, fromDialog);
        start(activity, intent);
    }

    /** The paid-album offer. */
    public static void showAlbumVip(boolean isAlbum) {
        Activity activity = MainActivity.getMainActivity();
        Intent intent = intent(activity, PAGE_ALBUM, "album");
        intent.putExtra(EXTRA_IS_ALBUM, isAlbum);
        start(activity, intent);
    }

    /** The audiobook (TS) VIP offer for a song or chapter. */
    public static void showTsVip(Music music) {
        Activity activity = MainActivity.getMainActivity();
        Intent intent = intent(activity, PAGE_TS_VIP, "ts_vip");
        if (music != null) {
            intent.putExtra(EXTRA_RID, music.rid);
        }
        start(activity, intent);
    }

    /** The offer shown when a limited-free campaign is used up, with its tip text. */
    public static void showAdPage(Activity activity, String tip, String fromId, boolean fromDialog) {
        Intent intent = intent(activity, PAGE_AD, fromId);
        intent.putExtra(EXTRA_TIP, tip);
        intent.putExtra(EXTRA_FROM_DIALOG, fromDialog);
        start(activity, intent);
    }

    public static void showVipPageForBook(Activity activity, boolean fromDialog) {
        Intent intent = intent(activity, PAGE_BOOK, "book");
        intent.putExtra(EXTRA_FROM_DIALOG, fromDialog);
        start(activity, intent);
    }

    private static Intent intent(Activity activity, String page, String fromId) {
        Context ctx = usable(activity) ? activity : AppUtils.getContext();
        Intent intent = ctx == null ? new Intent() : new Intent(ctx, WebPayActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        intent.putExtra(EXTRA_FROM, fromId == null ? "" : fromId);
        return intent;
    }

    private static boolean usable(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    private static void start(Activity activity, Intent intent) {
        if (usable(activity)) {
            activity.startActivity(intent);
            return;
        }
        Context app = AppUtils.getContext();
        if (app != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        }
    }
}
