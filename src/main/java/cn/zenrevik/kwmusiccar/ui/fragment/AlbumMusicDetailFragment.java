/*
 * Shows the songs of one album as a paged list and plays them. onViewCreated reads the album from
 * the arguments, and onInit asks the presenter for page 0. Replies arrive through onLoadSuccess,
 * which appends songs and refreshes the adapter, or through onStateChanged, which shows a failure.
 * Scrolling to the last row while more pages remain requests the next page, and a failed later
 * page steps the page index back so the next scroll asks for the same page. The play, download and
 * list observers registered in onViewCreated and removed in onDestroy only redraw the adapter.
 * Tapping a row or play-all hands the loaded list to PlayController with a pagination built from
 * the same album.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import app.adapter.MusicItemAdapter;
import app.delegate.ThemeManager;
import app.localmusic.ArtistClickHelper;
import app.localmusic.DownloadObserverAdapter;
import helper.MusicListUtils;
import playcontrol.PlayController;
import app.localmusic.ToastUtils;
import app.playlist.pagination.PlaylistPaginationHelper;

import contract.AlbumDetailView;
import contract.MusicListPage;
import contract.PageHelper;

import recycler.BaseKuwoAdapter;

import f8.EventIds;

import navigation.BundleBuilder;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import m3.EventCenter;
import m3.MessageTypes;

import n3.DownloadObserver;
import observer.EventData;
import n3.MusicChangeObserver;

import o3.MusicChangeAdapter;
import o3.MusicListObserver;

import decoration.SpacingDecoration;

import presenter.AlbumDetailPresenter;

import download.DownloadTask;

import config.ConfigPrefs;

import skin.ResourceManager;

/**
 * 专辑详情
 */
public class AlbumMusicDetailFragment extends BaseMvpFragment<AlbumDetailView, AlbumDetailPresenter> implements AlbumDetailView, ListHeaderHelper.ViewStateListener, MusicListPage {
    private RecyclerView recyclerView;
    private LinearLayout playLayout;
    private TextView textPlayAll;
    /**
     * Start index for auto-play, read from the arguments. It is used only if it is smaller than
     * the size of the page that triggers auto-play; otherwise playback starts at 0.
     */
    private int playPos;
    private MusicItemAdapter adapter;
    /**
     * Starts empty and is replaced in onViewCreated before initViews reads it for the artist
     * button.
     */
    private AlbumInfo albumInfo = new AlbumInfo();
    /**
     * Every song loaded so far, in page order, and cleared on reload. The adapter and playback
     * both get this list, so a tapped row position indexes straight into it.
     */
    private List<Music> musicList = new ArrayList<>();
    /**
     * Zero-based index of the last page requested. It is raised before each next-page request and
     * lowered again if that request fails.
     */
    private int page = 0;
    private int pageSize = 100;
    /**
     * Set when a next-page request starts and cleared by either reply. It stops repeated idle
     * scroll events at the bottom from sending a second request.
     */
    private boolean loadingMore;
    /**
     * Taken from the arguments only on first creation. The first successful load uses it once and
     * then clears it.
     */
    private boolean autoPlay;
    private ListHeaderHelper headerHelper;
    /**
     * Running count of delivered songs that are not free, not purchased and not local, reported
     * through the MUSIC_COUNT event.
     */
    private int pendingCount=0;


    public AlbumMusicDetailFragment() {
        setLayoutResId(R.layout.fragment_base_music_list);
    }

    /**
     * Redraws only when the changed list's id equals that fixed name; changes to other lists are
     * ignored.
     */
    private MusicListObserver listObserver = new MusicListObserver() {
        @Override
        public void onMusicListChanged(String id, List<Music> addList, List<Music> deletList) {
            if (id.equals("我喜欢听")) {
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Logs every download state change, but redraws rows only when a download reaches Finished.
     */
    private DownloadObserver downloadObserver = new DownloadObserverAdapter() {

        @Override
        public void onDownloadStateChanged(DownloadTask downloadItem) {
            Log.e("IDownloadMgrObserver", downloadItem.music.name + " " + downloadItem.state);
            if (downloadItem.state == DownloadState.Finished) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void initExtras() {
    }

    /**
     * Turned off once a page arrives null or empty, which stops scroll paging; loadPage(true)
     * turns it back on.
     */
    private boolean hasMore = true;
    /**
     * Each playback callback redraws every row, with no per-item update.
     */
    private MusicChangeObserver playObserver = new MusicChangeAdapter() {
        @Override
        public void onMusicChanged(Music music) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStateChanged() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlaylistChanged() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onMusicRemoved(Music music) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayError(PlayDelegate.ErrorCode errorCode) {
            adapter.notifyDataSetChanged();
        }

    };


    /**
     * Builds the pagination given to PlayController so playback can page on through the album. It
     * passes a source path made from getSourceRoot, plus page + 1 as a one-based page. For
     * example, after pages 0 and 1 have loaded, page is 1 and the pagination receives 2.
     */
    @Nullable
    private Pagination createPlaylist() {
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot());
        String fromId = sourceType.generatePath();
        return PlaylistPaginationHelper.INSTANCE.createAlbumPagination(albumInfo, page + 1, pageSize, fromId);
    }

    /**
     * Builds the header states, the play-all row, the one-column list with bottom paging, and the
     * artist button. It runs from onViewCreated after albumInfo is set.
     */
    private void initViews(View contentView) {
        textPlayAll = contentView.findViewById(R.id.text_play_all);
        headerHelper = new ListHeaderHelper(contentView, this);
        headerHelper.init();
        playLayout = contentView.findViewById(R.id.ll_play);
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放全部
                if (musicList.size() > 0) {
                    // Play-all always starts at index 0 of everything loaded so far; with nothing
                    // loaded the tap does nothing.
                    PlayController.getInstance().replaceAndPlayFromTouch(musicList, 0, createPlaylist());
                }
            }
        });
        recyclerView = contentView.findViewById(R.id.recycle_view);
        KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), 1, 1, false);
        SpacingDecoration decoration = new SpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(decoration);
        adapter = new MusicItemAdapter(this);
        recyclerView.setAdapter(adapter);
        bindRecycler(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging continues only when the delegate returns true for this scroll state.
                boolean isIdle = ThemeManager.appDelegate.handleRecyclerItemClick(recyclerView, newState);
                if (!isIdle) {
                    return;
                }
                if (!hasMore) {
                    return;
                }
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int totalItem = layoutManager.getItemCount();

                // Example: with 100 songs loaded, the item count is 100, so the request for page 1
                // starts when position 99 is visible. The totalItem > 0 test matters because an
                // empty list reports last position -1, which equals 0 - 1.
                if (lastPosition == totalItem - 1 && !loadingMore && totalItem > 0) {
                    loadingMore = true;
                    // The loading row is posted, so the adapter changes after this scroll callback
                    // returns.
                    recyclerView.post(this::showLoadingItem);
                    loadPage(false);
                }
            }

            private void showLoadingItem() {
                adapter.addLoadingItem();
            }
        });
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // The position is used directly as an index into musicList. The album id is then
                // saved as the source of the last played list.
                PlayController.getInstance().replaceAndPlayFromTouch(musicList, position, createPlaylist());
                ConfigPrefs.putString("appconfig", "key_pre_play_list_from", "" + albumInfo.getAlbumId(), true);
            }
        });
        View recycleViewLayout = contentView.findViewById(R.id.layout_music_list_content);
        // On large screens only the left padding is replaced; the other three sides are kept.
        if (DeviceUtils.isLargeScreen() && recycleViewLayout != null) {
            recycleViewLayout.setPadding(KwApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.songlist_margin_left)
                    , recycleViewLayout.getPaddingTop()
                    , recycleViewLayout.getPaddingRight()
                    , recycleViewLayout.getPaddingBottom());
        }

        initExtras();
        // the album's artist: one artist opens the artist's page, several let the user pick
        Button artist = new Button(contentView.getContext());
        artist.setId(R.id.text_artist);
        artist.setText(albumInfo.getArtist());
        artist.setOnClickListener(v -> new ArtistClickHelper(this).onAlbumClick(albumInfo));
        RelativeLayout.LayoutParams artistParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The artist button is pinned to the right edge of the play header and fills its height.
        artistParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((ViewGroup) contentView.findViewById(R.id.layout_play_header)).addView(artist, artistParams);
        ImageView imgPlayAll = contentView.findViewById(R.id.img_play_all);
        imgPlayAll.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.playall));
        // Applied after the views exist, so the play-all text colour is set here.
        applyTheme(ResourceManager.getInstance().isNightMode());
    }

    /**
     * With reload, it goes back to page 0, re-enables paging and clears the list. Otherwise it
     * moves to the next page. The presenter answers through onLoadSuccess or onStateChanged.
     */
    private void loadPage(boolean reload) {
        if (reload) {
            page=0;
            hasMore = true;
            musicList.clear();
        }else{
            page++;
        }
        presenter.loadAlbumMusic(albumInfo, page, pageSize);
    }

    /**
     * Hands the adapter the whole accumulated list, not just the latest page; it does nothing
     * before initViews has created the adapter.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setData(musicList);
        }
    }

    /**
     * Also called from onCreate before any view exists, which is why the header and adapter are
     * checked for null.
     */
    @Override
    protected void applyTheme(boolean dark) {
        super.applyTheme(dark);
        if (dark) {
            int textColor = ResourceManager.getInstance().getColor(R.color.deep_text);
            ViewUtils.setTextColor(textColor, textPlayAll);
        } else {
            int textColor = ResourceManager.getInstance().getColor(R.color.shallow_text);
            ViewUtils.setTextColor(textColor, textPlayAll);
        }
        if (headerHelper != null) {
            headerHelper.refreshTheme();
        }
        if (adapter != null) {
            adapter.setDarkTheme(dark);
        }
    }

    @Override
    protected void onDataInit() {
    }


    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // The view must be attached before the first request so the presenter's reply has a
        // receiver.
        presenter.attachView(this);
        loadPage(true);
    }

    @Override
    protected void onDataRelease() {
    }

    @Override
    public void onStateChanged(int state) {
        // On page 0 the header shows the state: 2 shows no network, 3 shows empty, and any other
        // value shows an error. On later pages the paging flag and the loading row are cleared,
        // and only state 2 shows a toast.
        if (page == 0) {
            if (state == 2) {
                headerHelper.showNetError();
            } else if (state == 3) {
                headerHelper.showEmpty();
            } else {
                headerHelper.showError();
            }
        } else {
            loadingMore = false;
            // Undoes the increment made in loadPage(false). For example, if page 2 fails, page
            // goes back to 1 and the next scroll to the bottom asks for page 2 again.
            page--;
            if (adapter != null) {
                adapter.removeLoadingItem();
            }
            if (2 == state)
                ToastUtils.show("网络异常");
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void attachPage() {
        PageHelper.attach(this);
    }

    @Override
    public void onLoadSuccess(KwList<Music> music) {
        // Clears every loading indicator first, whichever page this reply belongs to.
        headerHelper.hideLoading();
        loadingMore = false;
        if (adapter != null) {
            adapter.removeLoadingItem();
        }
        List<Music> newMusics = music.getList();
        // An empty or missing page ends paging. It is replaced with an empty list so the steps
        // below run over zero songs.
        if (newMusics == null || newMusics.isEmpty()) {
            hasMore = false;
            newMusics = new ArrayList<>();
        }
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot());
        musicList.addAll(newMusics);
        for (int i = 0; i < newMusics.size(); i++) {
            Music musicItem = newMusics.get(i);
            if(!musicItem.isFree()&&!musicItem.isPurchased()&&!musicItem.isLocal())pendingCount++;
            createPresenter().addMusic(musicItem, sourceType);
        }
        // The event is sent only when at least one such song has been counted.
        if(pendingCount>0)EventCenter.getInstance().sendEvent(EventIds.MUSIC_COUNT, new EventCenter.Callback<EventData>() {
            @Override
            public void call() {
                ob.showCount(pendingCount);
            }
        });
        refreshAdapter();

        // Auto-play uses only the songs in this reply, not all of musicList. For example, a
        // playPos of 150 with a 100-song page starts at 0, while a playPos of 5 starts at the
        // sixth song.
        if (autoPlay) {
            List<Music> musics = newMusics;
            int startIndex = playPos < musics.size() ? playPos : 0;
            Music music1 = MusicListUtils.getMusicAt(musics, startIndex);
            int size = musics.size();
            Logger.debug("AlbumMusicDetailFragment", "[onSuccess] autoPlay, " + (music1 == null ? null : music1.name) + ", size: " + size);
            PlayController.getInstance()
                    .replaceAndPlayWithPagination(musics,
                            startIndex,
                            PlayFrom.OTHER.getValue(), createPlaylist());
            // Cleared so later pages do not start playback again.
            autoPlay = false;
        }
    }

    @Override
    public void onRefresh() {
        // Resets the header states before reloading from page 0.
        headerHelper.init();
        loadPage(true);
    }

    @Override
    protected AlbumDetailPresenter createPresenter() {
        return new AlbumDetailPresenter();
    }


    @Override
    public String getPageName() {
        return "AlbumDetail";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is applied on creation, before views exist; onViewCreated and initViews apply it
        // again once they do.
        applyTheme(ResourceManager.getInstance().isNightMode());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(MessageTypes.MUSIC_CHANGE, playObserver);
        EventCenter.getInstance().unregister(MessageTypes.DOWNLOAD, downloadObserver);
        EventCenter.getInstance().unregister(MessageTypes.MUSIC_LIST, listObserver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The savedInstanceState checks keep a restored fragment from auto-playing again or
        // reusing the start index.
        if (getArguments() != null) {
            // absent, it yields null too, so pages opened with "album" get theirs
            albumInfo = (AlbumInfo) BundleBuilder.get(getArguments(), "key_songlist_info");
            if (albumInfo == null)
                albumInfo = (AlbumInfo) BundleBuilder.get(getArguments(), "album");

            if (savedInstanceState == null && getArguments().containsKey("key_album_autoplay")) {
                autoPlay = getArguments().getBoolean("key_album_autoplay");
            }
            if (savedInstanceState == null && getArguments().containsKey("key_play_pos")) {
                playPos = getArguments().getInt("key_play_pos");
            }
        }
        // Arguments are read before initViews so the artist button and pagination see the real
        // album.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Each registration here is paired with an unregister in onDestroy.
        EventCenter.getInstance().register(MessageTypes.MUSIC_CHANGE, playObserver);
        EventCenter.getInstance().register(MessageTypes.DOWNLOAD, downloadObserver);
        EventCenter.getInstance().register(MessageTypes.MUSIC_LIST, listObserver);
        applyTheme(ResourceManager.getInstance().isNightMode());
    }
}
