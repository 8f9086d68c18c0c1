package cn.zenrevik.kwmusiccar.ui.fragment;

import cn.zenrevik.mod.pagination.playlist.Pagination;
import playcontrol.PlayController;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import model.JsonResult;
import network.LoadListener;
import presenter.BasePresenter;
import request.PageRequest;

/** The songs of a billboard or a song list, page by page; a tap plays them from that song, the queue paging on. */
public abstract class SongsFragment extends QukuListFragment {
    static final int PAGE_SIZE = 30;
    final SongRowsAdapter adapter = new SongRowsAdapter();
    private PageRequest request;
    private int nextPage;
    private int total = -1;

    protected SongsFragment() {
        super(true);
    }

    protected abstract PageRequest requestPage(int page, int size, LoadListener<KwList<Music>> listener);

    /** The paging the play queue goes on with from page (null while paging is off). */
    protected abstract Pagination pagination(int page, int size);

    @Override
    protected int spanCount() {
        return 1;
    }

    @Override
    protected void load() {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((a, position) ->
                    PlayController.getInstance().replaceAndPlayFromTouch(adapter.songs, position, pagination(nextPage, PAGE_SIZE)));
            loadMoreAtEnd(this::loadMore);
        }
        if (adapter.songs.isEmpty()) {
            onLoading();
            loadMore();
        }
    }

    /** Asks for the next page unless one is on its way or all are loaded. */
    void loadMore() {
        if (request != null || (total >= 0 && adapter.songs.size() >= total)) {
            return;
        }
        request = requestPage(nextPage, PAGE_SIZE, (JsonResult<KwList<Music>> r) -> {
            request = null;
            boolean first = adapter.songs.isEmpty();
            if (!r.isSuccess() || r.getData() == null) {
                if (first) {
                    onLoadError(r.isSuccess() ? 3 : BasePresenter.toErrorType(r.getCode()));
                }
                return;
            }
            total = r.getData().getTotal();
            nextPage++;
            adapter.add(r.getData().getList());
            if (adapter.songs.isEmpty()) {
                onLoadError(3);
            } else {
                showContent();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onDestroyView();
    }
}
