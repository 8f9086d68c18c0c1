package adsdk;

/** State of the ad popup: -1 none on screen. */
public final class TencentAdState {
    public static volatile int propagationState = -1;

    private TencentAdState() {
    }
}
