package copyright;

/** Records when the app was launched and whether it was opened from its own main entry. */
public final class CopyrightUtil {
    private static long launchTime;
    private static boolean mainEntry;

    private CopyrightUtil() {
    }

    public static void recordLaunchTime(long elapsedRealtime) {
        launchTime = elapsedRealtime;
    }

    public static long getLaunchTime() {
        return launchTime;
    }

    public static void setMainEntry(boolean fromMainEntry) {
        mainEntry = fromMainEntry;
    }

    public static boolean isMainEntry() {
        return mainEntry;
    }
}
