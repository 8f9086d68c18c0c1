package cn.zenrevik.kwmusiccar.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

import account.UserManager;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccaz.R;
import m3.EventCenter;
import m3.MessageTypes;
import observeradapters.UserInfoObserver;

/**
 * Holds the activity on which the "logged in elsewhere" tip is shown. Registering checks a stored
 * sign-in with the sign-in service; a logout with {@link UserManager#LOGOUT_KICKED_OUT} shows the
 * tip on the held activity.
 */
public final class KickOutLoginTipMgr {
    public static final KickOutLoginTipMgr INSTANCE = new KickOutLoginTipMgr();
    private WeakReference<Activity> host = new WeakReference<>(null);

    private final UserInfoObserver logoutObserver = new UserInfoObserver() {
        @Override
        public void onLogout(boolean success, String message, int reason) {
            Activity activity = host.get();
            if (reason == UserManager.LOGOUT_KICKED_OUT && activity != null) {
                DialogUtils.showKickOutLoginDialog(activity, activity.getString(R.string.kick_out_title),
                        activity.getString(R.string.kick_out_tips), () -> { });
            }
        }
    };

    private KickOutLoginTipMgr() {
    }

    public void register(Activity activity) {
        host = new WeakReference<>(activity);
        EventCenter.getInstance().attach(MessageTypes.USER_INFO, logoutObserver);
        if (UserManager.isLoggedIn()) {
            UserManager.checkSession();
        }
    }

    public void unregister(Activity activity) {
        if (host.get() == activity) {
            host.clear();
            EventCenter.getInstance().detach(MessageTypes.USER_INFO, logoutObserver);
        }
    }

    public Activity getHost() {
        return host.get();
    }
}
