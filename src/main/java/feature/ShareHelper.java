package feature;

/**
 * The share feature switch. Sharing is off unless turned on with {@link #setEnabled}.
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    private volatile boolean enabled;

    protected ShareHelper() {
    }

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
