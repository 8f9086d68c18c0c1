package payswitch;

import paymodel.PaySwitchInfo;

/** Holds the last pay switches received from the server. */
public final class PaySwitchManager {
    private static final PaySwitchManager INSTANCE = new PaySwitchManager();

    private volatile PaySwitchInfo info;

    private PaySwitchManager() {
    }

    public static PaySwitchManager getInstance() {
        return INSTANCE;
    }

    public void update(PaySwitchInfo info) {
        this.info = info;
    }

    /** The last switches, or null before the first answer. */
    public PaySwitchInfo getInfo() {
        return info;
    }
}
