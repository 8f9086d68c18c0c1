package g3;

/** Ad settings shared by the app. */
public final class AdConfig {
    /** How the last ad page was opened: 0 none, 1 from the app's ad activity. */
    public static volatile int openMode = 0;

    private AdConfig() {
    }

    private static final AdConfig CONFIG = new AdConfig();

    public static AdConfig getInstance() {
        return CONFIG;
    }

    /** Whether an ad of that slot was stored in the given cache (a non-empty entry). */
    public boolean isCached(String cache, String slot) {
        return !config.ConfigPrefs.getString(cache, slot, "").isEmpty();
    }
}
