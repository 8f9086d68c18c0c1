package tracker;

/** The name of the last page that asked for data (read by logs and tests). */
public final class PageTracker {
    private static volatile String lastPage;

    private PageTracker() {
    }

    public static void record(String pageName) {
        lastPage = pageName;
    }

    public static String getLastPage() {
        return lastPage;
    }
}
