package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import q5.RefreshCallback;
import refresh.RefreshLayout;

/**
 * A list frame that asks for the next page when the list is scrolled to its end, while there is
 * more, loading more is on and no load is running; autoRefresh/refresh ask to reload from the start.
 */
public class CommonRefreshLayout extends RefreshLayout {

    private RefreshCallback callback;
    /** A page was asked for and its answer has not come (any finish/setter below means it came). */
    private boolean busy;
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;
    private boolean hasMore = true;
    private RecyclerView watched;
    private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            RecyclerView.Adapter<?> adapter = rv.getAdapter();
            if (hasMore && loadMoreEnabled && !busy && callback != null
                    && adapter != null && adapter.getItemCount() > 0 && !rv.canScrollVertically(1)) {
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

    /** Finds the list among the children and watches its scrolling. */
    public void initLayout() {
        RecyclerView list = findList();
        if (list != null && list != watched) {
            if (watched != null) {
                watched.removeOnScrollListener(endListener);
            }
            list.addOnScrollListener(endListener);
            watched = list;
        }
    }

    public void setup() {
        initLayout();
    }

    public void setScrollBar(CommonScrollBar bar) {
        bindScrollBar(bar);
    }

    /** refresh.RefreshListener callers pass through here too (it is a RefreshCallback). */
    public void setRefreshListener(RefreshCallback callback) {
        this.callback = callback;
        initLayout();
    }

    /** Starts a refresh as a pull from the top would. */
    public void refresh() {
        if (callback != null && !busy && refreshEnabled) {
            busy = true;
            callback.onRefresh();
        }
    }

    /** Reloads from the first page, with loading more on again. */
    public void autoRefresh() {
        if (callback != null && !busy && refreshEnabled) {
            loadMoreEnabled = true;
            refresh();
        }
    }

    public void reset() {
        busy = false;
        loadMoreEnabled = true;
        hasMore = true;
    }

    public void finishRefresh(boolean success) {
        busy = false;
    }

    public void finishLoadMore(boolean success) {
        busy = false;
    }

    /** Whether a reload from the start runs; false when its answer came. */
    public void setRefreshing(boolean refreshing) {
        busy = refreshing;
    }

    /** Whether the next page is loading; false when its answer came. */
    public void setLoadingMore(boolean loading) {
        busy = loading;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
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
