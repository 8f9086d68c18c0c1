package login;

import account.UserManager;
import cn.zenrevik.base.bean.UserInfo;
import vip.VipManager;

/** The signed-in user as the Mine page asks for it (backed by UserManager and VipManager). */
public final class LoginManager {
    private LoginManager() {
    }

    public static boolean isLoggedIn() {
        return UserManager.isLoggedIn();
    }

    public static UserInfo getUserInfo() {
        return UserManager.getUserInfo();
    }

    public static boolean isSuperVip() {
        return VipManager.isSuperVip();
    }

    /** A car VIP is a VIP below super VIP. */
    public static boolean isCarVip() {
        return VipManager.isVip() && !VipManager.isSuperVip();
    }

    public static void logout(String reason) {
        UserManager.logout(reason);
    }
}
