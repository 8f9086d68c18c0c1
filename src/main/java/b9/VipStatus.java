package b9;

import vip.VipManager;

/**
 * VIP flags read by the main screen. Binding a temporary user's VIP automatically is a server
 * switch that this build does not receive, so it stays off; only tests may turn it on.
 */
public final class VipStatus {
    private static volatile boolean bindEnabled = false;

    private VipStatus() {
    }

    static void setBindEnabled(boolean enabled) {
        bindEnabled = enabled;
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
