package delegate;

/** Told after a further page was added to the play queue. */
public interface PaginationDelegate {
    void onPageLoaded();
}
