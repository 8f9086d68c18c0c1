package cn.zenrevik.unkeep.vip.charge;

/**
 * The quality a non-VIP may try (audition), as last given by the pay-switch server answer.
 */
public final class VipChargeUtil {
    private static volatile int tryQuality = 0;

    private VipChargeUtil() {
    }

    public static void setTryQuality(int quality) {
        tryQuality = quality;
    }

    public static int getTryQuality() {
        return tryQuality;
    }
}
