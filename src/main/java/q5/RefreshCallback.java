package q5;

/** Pull to refresh from the top, or load the next page at the bottom. */
public interface RefreshCallback {
    void onRefresh();

    void onLoadMore();
}
