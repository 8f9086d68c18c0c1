// Stand-in for billing's VIP state: billing grants no VIP, so the level starts at LEVEL_NONE.
package vip;

import account.UserManager;
import vipcheck.VipCheckRequest;

/**
 * VIP state of the current user. Every VIP check answers from the level, so VIP-only features and
 * trial limits stay in force.
 */
public final class VipManager {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_VIP = 1;
    public static final int LEVEL_SUPER_VIP = 2;

    private static volatile int vipLevel = LEVEL_NONE;

    private VipManager() {
    }

    /** Sets the account's level (MusicChargeUtils, when it binds a temporary user's VIP to the account). */
    static void setVipLevel(int level) {
        vipLevel = level;
    }

    public static int getVipLevel() {
        return vipLevel;
    }

    public static boolean isVip() {
        return vipLevel >= LEVEL_VIP;
    }

    public static boolean isVipMember() {
        return isVip();
    }

    public static boolean isSuperVip() {
        return vipLevel >= LEVEL_SUPER_VIP;
    }

    public static boolean isLoggedIn() {
        return UserManager.isLoggedIn();
    }

    /**
     * Asks whether the user may use a VIP feature (such as a quality). The answer comes from the
     * VIP level: a VIP may, anyone else may not.
     */
    public static void checkVipFeature(VipCheckRequest request, VipCheckCallback callback) {
        if (callback == null) {
            return;
        }
        if (request == null) {
            callback.onFailed("no request");
            return;
        }
        boolean allowed = isVip();
        callback.onResult(allowed, allowed ? "" : "not vip");
    }

    public interface VipCheckCallback {
        void onResult(boolean success, String msg);

        void onFailed(String error);
    }

    /** Answers the user's VIP state on the main thread: the current level (code 200). */
    public static void requestVipInfo(vipcallback.ResultCallback<cn.zenrevik.bean.VipInfo> callback) {
        if (callback == null) {
            return;
        }
        cn.zenrevik.bean.VipInfo info = new cn.zenrevik.bean.VipInfo();
        info.setVipType(vipLevel);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(
                () -> callback.onResult(new vipcallback.CallbackResult(200, ""), info));
    }
}
