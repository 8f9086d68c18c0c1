package feature;

/**
 * Ad switch of the customisation layer. Ads stay off unless a build turns them on.
 */
public class AdHelper {

    private static final AdHelper INSTANCE = new AdHelper();

    private volatile boolean adEnabled;

    protected AdHelper() {
    }

    public static AdHelper getInstance() {
        return INSTANCE;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean enabled) {
        this.adEnabled = enabled;
    }
}
