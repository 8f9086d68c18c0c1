package cn.zenrevik.mod.upgrade;

/** The update check; nothing is pending until a check is started, and cancel drops it. */
public final class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();
    private volatile boolean checking;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public boolean isChecking() {
        return checking;
    }

    public void cancel() {
        checking = false;
    }
}
