package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import q5.RefreshCallback;
import refresh.RefreshLayout;

/**
 * A list frame that asks for the next page when the list is scrolled to its end, while there is
 * more and no load is running.
 */
public class CommonRefreshLayout extends RefreshLayout {

    private RefreshCallback callback;
    /** A page was asked for and its answer has not come (any setter below means it came). */
    private boolean busy;
    private boolean loadMoreEnabled = true;
    private boolean hasMore;
    private RecyclerView watched;
    private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (dy > 0 && hasMore && loadMoreEnabled && !busy && callback != null
                    && !rv.canScrollVertically(1)) {
                busy = true;
                callback.onLoadMore();
            }
        }
    };

    public CommonRefreshLayout(Context context) {
        super(context);
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(RefreshCallback callback) {
        this.callback = callback;
        RecyclerView list = findList();
        if (list != null && list != watched) {
            list.addOnScrollListener(endListener);
            watched = list;
        }
    }

    /** Starts a refresh as a pull from the top would. */
    public void refresh() {
        if (callback != null && !busy) {
            busy = true;
            callback.onRefresh();
        }
    }

    public void reset() {
        busy = false;
        loadMoreEnabled = true;
        hasMore = false;
    }

    /** A page answer came; the flag is whether pulling to refresh stays on. */
    public void setRefreshing(boolean enabled) {
        busy = false;
    }

    /** A page answer came; the flag is whether loading the next page at the end stays on. */
    public void setLoadingMore(boolean enabled) {
        busy = false;
        loadMoreEnabled = enabled;
    }

    public void setHasMore(boolean hasMore) {
        busy = false;
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void release() {
        callback = null;
        if (watched != null) {
            watched.removeOnScrollListener(endListener);
            watched = null;
        }
    }
}
