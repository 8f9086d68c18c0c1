package network;

/** Remembers which page the user opened last and when (elapsed ms). */
public final class PageRecorder {
    private static volatile String currentPage;
    private static volatile long recordTime;

    private PageRecorder() {
    }

    public static void record(String pageId) {
        currentPage = pageId;
        recordTime = android.os.SystemClock.elapsedRealtime();
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    public static long getRecordTime() {
        return recordTime;
    }
}
