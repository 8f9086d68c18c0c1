package refresh;

/** Pull-to-refresh and scroll-to-the-end callbacks of a list. */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
