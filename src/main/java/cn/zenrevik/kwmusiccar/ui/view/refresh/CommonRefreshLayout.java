package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import refresh.RefreshListener;

/**
 * Holds a list (its RecyclerView child). Scrolling to the end of the list asks the listener for
 * the next page, once, until finishLoadMore; autoRefresh asks it to reload from the start.
 */
public class CommonRefreshLayout extends FrameLayout {
    private RefreshListener listener;
    private RecyclerView list;
    private CommonScrollBar scrollBar;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private boolean refreshing;
    private boolean refreshEnabled = true;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (scrollBar != null) {
                scrollBar.follow(rv);
            }
            RecyclerView.Adapter<?> adapter = rv.getAdapter();
            if (listener != null && loadMoreEnabled && !loadingMore && !refreshing
                    && adapter != null && adapter.getItemCount() > 0 && !rv.canScrollVertically(1)) {
                loadingMore = true;
                listener.onLoadMore();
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
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                list = (RecyclerView) child;
                list.removeOnScrollListener(endWatcher);
                list.addOnScrollListener(endWatcher);
            }
        }
    }

    public void bindScrollBar(CommonScrollBar bar) {
        scrollBar = bar;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    /** Reloads from the first page, as a pull down does. */
    public void autoRefresh() {
        if (listener != null && !refreshing && refreshEnabled) {
            refreshing = true;
            loadMoreEnabled = true;
            listener.onRefresh();
        }
    }

    public void finishRefresh(boolean success) {
        refreshing = false;
    }

    public void finishLoadMore(boolean success) {
        loadingMore = false;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void release() {
        if (list != null) {
            list.removeOnScrollListener(endWatcher);
        }
        listener = null;
    }

    public void setup() {
        initLayout();
    }

    public void setScrollBar(CommonScrollBar bar) {
        bindScrollBar(bar);
    }

    /** Ends a refresh or a load of more, whichever is running. */
    public void setRefreshing(boolean success) {
        finishRefresh(success);
        finishLoadMore(success);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }
}
