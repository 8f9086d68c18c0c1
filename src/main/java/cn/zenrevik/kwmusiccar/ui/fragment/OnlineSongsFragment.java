package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MusicItemAdapter;
import playcontrol.PlayController;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import model.JsonResult;
import network.LoadListener;

/**
 * The plain page of an online song container (an album, an artist's songs, a song list): its songs
 * in pages of 100 (scrolling to the end loads the next), play all, and a tap plays the loaded list
 * from that song, the queue paging on. Subclasses say how to ask for a page.
 */
public abstract class OnlineSongsFragment extends BaseKuwoFragment implements ListHeaderHelper.ViewStateListener {
    protected static final int PAGE_SIZE = 100;
    private final List<Music> songs = new ArrayList<>();
    private MusicItemAdapter adapter;
    private ListHeaderHelper stateView;
    private int loadedPages;
    private int total;
    private boolean loading;

    public OnlineSongsFragment() {
        setContentLayoutId(R.layout.fragment_base_music_list);
    }

    /** Asks for page (from 0) of the container's songs. */
    protected abstract void request(int page, int size, LoadListener<KwList<Music>> listener);

    /** The paging the play queue goes on with from page (null while paging is off). */
    protected abstract Pagination pagination(int page, int size);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateView = new ListHeaderHelper(view, this);
        RecyclerView list = view.findViewById(R.id.recycle_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MusicItemAdapter(this);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (!loading && loadedPages > 0 && songs.size() < total && !rv.canScrollVertically(1)) {
                    loading = true;
                    adapter.addLoadingItem();
                    request(loadedPages, PAGE_SIZE, OnlineSongsFragment.this::onLoaded);
                }
            }
        });
        adapter.setOnItemClickListener((a, position) -> PlayController.getInstance().replaceAndPlayFromTouch(songs, position, pagination(loadedPages, PAGE_SIZE)));
        view.findViewById(R.id.ll_play).setOnClickListener(v -> PlayController.getInstance().replaceAndPlayFromTouch(songs, 0, pagination(loadedPages, PAGE_SIZE)));
        onRetry();
    }

    @Override
    public void onRetry() {
        stateView.showLoading();
        loadedPages = 0;
        loading = true;
        request(0, PAGE_SIZE, this::onLoaded);
    }

    private void onLoaded(JsonResult<KwList<Music>> result) {
        if (getView() == null) {
            return;
        }
        loading = false;
        adapter.removeLoadingItem();
        KwList<Music> page = result.getData();
        if (loadedPages > 0) {
            if (result.isSuccess() && page != null && page.size() > 0) {
                loadedPages++;
                songs.addAll(page.getList());
                adapter.setData(songs);
            } else {
                total = songs.size();
            }
            return;
        }
        if (!result.isSuccess()) {
            if (result.getCode() == JsonResult.ERROR_NETWORK) {
                stateView.showNetError();
            } else {
                stateView.showError();
            }
        } else if (page == null || page.size() == 0) {
            stateView.showEmpty();
        } else {
            stateView.showContent();
            songs.clear();
            songs.addAll(page.getList());
            loadedPages = 1;
            total = page.getTotal();
            adapter.setData(songs);
        }
    }

    public List<Music> getSongs() {
        return songs;
    }
}
