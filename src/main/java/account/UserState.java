package account;

import cn.zenrevik.base.bean.UserInfo;

/**
 * Read-only view of the signed-in user, answered by UserManager.
 */
public final class UserState {
    private UserState() {
    }

    public static boolean isLogin() {
        return UserManager.isLoggedIn();
    }

    public static boolean isVip() {
        return UserManager.isVip();
    }

    public static UserInfo getUserInfo() {
        return UserManager.getUserInfo();
    }
}
