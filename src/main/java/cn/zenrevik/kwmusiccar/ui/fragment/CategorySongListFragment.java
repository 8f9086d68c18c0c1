package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.SongListAdapter;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SongListInfo;
import d9.SongListView;
import h5.FragmentLauncher;
import navigation.BundleBuilder;
import presenter.SongListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Song lists of a category (source -1, sourceId the category id) or the user's favourite song
 * lists (source 16), page by page; a tap opens a song list.
 */
public class CategorySongListFragment extends QukuListFragment implements SongListView {
    public static final String KEY_SOURCE = "source";
    public static final String KEY_SOURCE_ID = "sourceId";
    static final int PAGE_SIZE = 20;
    private final SongListPresenter presenter = new SongListPresenter();
    private final List<SongListInfo> lists = new ArrayList<>();
    private SongListAdapter adapter;
    private int source;
    private String sourceId;
    private int nextPage;
    private int total = -1;
    private boolean loading;

    public CategorySongListFragment() {
        super(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        source = requireArguments().getInt(KEY_SOURCE, -1);
        sourceId = requireArguments().getString(KEY_SOURCE_ID);
        presenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void load() {
        if (adapter == null) {
            adapter = new SongListAdapter(this);
            adapter.setData(lists);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((a, position) -> {
                if (!adapter.isLoadingItem(position)) {
                    SongListInfo songList = adapter.getItem(position);
                    FragmentLauncher.open(SongListDetailFragment.class, BundleBuilder.create()
                            .put(SongListDetailFragment.KEY_SONGLIST, songList).setTitle(songList.getName()).build());
                }
            });
            loadMoreAtEnd(this::loadMore);
        }
        if (lists.isEmpty()) {
            loadMore();
        }
    }

    /** Asks for the next page unless one is on its way or all are shown. */
    void loadMore() {
        if (loading || (total >= 0 && lists.size() >= total)) {
            return;
        }
        loading = true;
        if (!lists.isEmpty()) {
            adapter.addLoadingItem();
        }
        presenter.loadSongLists(source, sourceId, nextPage, PAGE_SIZE);
    }

    @Override
    public void onLoading() {
        if (lists.isEmpty()) {
            super.onLoading();
        }
    }

    @Override
    public void onSuccess(KwList<SongListInfo> page) {
        loading = false;
        adapter.removeLoadingItem();
        total = page.getTotal();
        nextPage++;
        lists.addAll(page.getList());
        adapter.notifyDataSetChanged();
        showContent();
    }

    @Override
    public void onLoadError(int errorType) {
        loading = false;
        if (lists.isEmpty()) {
            super.onLoadError(errorType);
        } else {
            // a page past the end ends the paging; a failed next page is asked again on the next scroll
            adapter.removeLoadingItem();
            if (errorType == 3) {
                total = lists.size();
            }
        }
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        super.onDestroyView();
    }
}
