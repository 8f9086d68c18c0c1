package g3;

/** Ad settings shared by the app. */
public final class AdConfig {
    /** How the last ad page was opened: 0 none, 1 from the app's ad activity. */
    public static volatile int openMode = 0;

    private AdConfig() {
    }
}
