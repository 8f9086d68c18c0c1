package paging;

/** Told on the main thread when a page of the play queue starts and finishes loading. */
public interface PaginationListener {
    void onPageLoadStart(String sessionId, int page);

    void onPageLoadFinished(String sessionId, int page, boolean success, int loadedCount, int total, boolean isLastPage);
}
