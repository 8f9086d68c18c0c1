package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import d9.BaseView;

/**
 * A library page: a list (only_recycleview) with its loading, empty and error states.
 * Error types as the presenters give them: 3 empty, 2 network, 6 not logged in, else a server error.
 */
public abstract class QukuListFragment extends BaseKuwoFragment implements BaseView {
    protected RecyclerView recyclerView;
    private View loadingView;
    private View emptyView;
    private View errorView;

    protected QukuListFragment(boolean titleBar) {
        if (titleBar) {
            setTitleLayoutId(R.layout.fragment_title);
        }
        setContentLayoutId(R.layout.only_recycleview);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount()));
        loadingView = view.findViewById(R.id.layout_state_loading);
        emptyView = view.findViewById(R.id.layout_state_empty);
        errorView = view.findViewById(R.id.layout_state_error);
        errorView.setOnClickListener(v -> load());
        load();
    }

    protected int spanCount() {
        return 4;
    }

    /** Starts (or retries) the page's first load. */
    protected abstract void load();

    @Override
    public void onLoading() {
        showState(loadingView);
    }

    @Override
    public void onLoadError(int errorType) {
        if (errorType == 3) {
            showState(emptyView);
            return;
        }
        ((TextView) errorView.findViewById(R.id.tv_state_error))
                .setText(errorType == 2 ? R.string.network_error : errorType == 6 ? R.string.layout_login_hint : R.string.server_error);
        showState(errorView);
    }

    protected void showContent() {
        showState(null);
    }

    private void showState(View state) {
        if (loadingView == null) {
            return;
        }
        for (View v : new View[]{loadingView, emptyView, errorView}) {
            v.setVisibility(v == state ? View.VISIBLE : View.GONE);
        }
        recyclerView.setVisibility(state == null ? View.VISIBLE : View.GONE);
    }

    /** Calls more() when the list is scrolled to its last row. */
    protected void loadMoreAtEnd(Runnable more) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (!rv.canScrollVertically(1)) {
                    more.run();
                }
            }
        });
    }
}
