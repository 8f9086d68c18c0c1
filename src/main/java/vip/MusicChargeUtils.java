// Stand-in for billing's temporary-user VIP: billing sells none, so the temporary user holds no VIP.
package vip;

import account.UserManager;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;

/**
 * VIP held by the temporary (not logged-in) user, and moving it to a real account.
 */
public final class MusicChargeUtils {
    private static volatile boolean virtualVip = false;

    private MusicChargeUtils() {
    }

    /** Whether the temporary user holds a VIP. */
    public static boolean isVip() {
        return virtualVip;
    }

    /**
     * Moves the temporary user's VIP to the account. A logged-out user is first asked to log in
     * (the login-and-bind prompt); a logged-in user takes the VIP over, and the bind listeners
     * ({@code MessageTypes.BIND}) hear of it.
     */
    public static void bindTemporaryUser() {
        if (!virtualVip) {
            return;
        }
        if (!UserManager.isLoggedIn()) {
            DialogUtils.showToLoginAndBindDialog(0);
            return;
        }
        virtualVip = false;
        VipManager.setVipLevel(Math.max(VipManager.getVipLevel(), VipManager.LEVEL_VIP));
        final m.VipBindInfo info = new m.VipBindInfo();
        m3.EventCenter.getInstance().notifyObservers(m3.MessageTypes.BIND, new m3.EventCenter.ObserverRunner<n3.BindListener>() {
            @Override
            public void call() {
                ob.onBindSuccess(info);
            }
        });
    }
}
