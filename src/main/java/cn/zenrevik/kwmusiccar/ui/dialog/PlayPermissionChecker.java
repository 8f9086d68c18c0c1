/*
 * Decides whether playback may go ahead and, when it may not, asks the main activity, if one
 * exists, to show its default VIP dialog.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

import account.UserManager;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccaz.R;
import log.Logger;

public final class PlayPermissionChecker {
    /**
     * True when the user is logged in, or when isCanTry is false and the user is VIP. Context,
     * showTipsText and showTipsDlg are not read. Example: a VIP user who is logged out, with
     * isCanTry true, gets false and sees the dialog.
     */
    public final boolean checkPlayable(Context context, boolean isCanTry, int showTipsText, boolean showTipsDlg, String from) {
        Logger.info("play_checker", "isUserCanPlay from : " + from);
        boolean loggedIn = UserManager.isLoggedIn();
        boolean vip = UserManager.isVip();
        boolean available = loggedIn || (!isCanTry && vip);

        if (available) {
            return true;
        } else {
            MainActivity mainActivity = MainActivity.getMainActivity();
            if (mainActivity != null) {
                mainActivity.showVipDialogDefault(from, false);
            }
            return false;
        }
    }

    /**
     * Always passes false for isCanTry, so the result is simply loggedIn || vip.
     */
    public final boolean checkPlayableWithTips(Context context, boolean isCanTry, String from) {
        return this.checkPlayable(context, false, R.string.dialog_vip_open_listen_quality_tips, false, from);
    }
}
