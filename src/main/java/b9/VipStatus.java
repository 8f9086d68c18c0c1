// Stand-in for billing's VIP flags: the switch that binds a temporary user's VIP automatically stays off.
package b9;

import vip.VipManager;

/**
 * VIP flags read by the main screen.
 */
public final class VipStatus {
    private static volatile boolean bindEnabled = false;

    private VipStatus() {
    }

    public static boolean isSvip() {
        return VipManager.isSuperVip();
    }

    public static boolean isVip() {
        return VipManager.isVip();
    }

    /** Whether a temporary user's VIP may be bound without asking the user to log in first. */
    public static boolean isBindEnabled() {
        return bindEnabled;
    }
}
