/*
 * Shows paged music search results for a keyword, with a play-all bar, a horizontal row of direct
 * hits (album, artist, playlist, MV) and an ad banner. onCreate reads the keyword from the
 * arguments, onViewCreated attaches the presenter, builds the views and asks for direct hits, and
 * initViews ends by asking the presenter for ad info. The presenter answers through onLoadSuccess,
 * onLoadFailed, onSearchDirectLoaded and onAdInfoLoaded. Each loaded page is appended to
 * musicList, which backs the adapter, the play-all bar, item clicks and playFrom. Observers
 * attached in onInit and detached in onDestroyView redraw the rows when playback, downloads or the
 * favorites list change.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.SearchDirectInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseOnlineListFragment;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.mv.MvFragment;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.statistics.SourceType;

import app.adapter.MusicItemAdapter;
import adapter.SearchDirectAdapter;

import contract.PageHelper;
import contract.MusicListPage;
import contract.SearchResultView;

import presenter.SearchMusicPresenter;

import banner.BannerAdapter;
import banner.BannerClickListener;
import banner.BannerPageListener;
import banner.BannerScrollListener;

import navigation.BundleBuilder;
import h5.FragmentLauncher;

import java.util.ArrayList;
import java.util.List;

import n3.MusicChangeObserver;
import n3.DownloadObserver;

import o3.MusicListObserver;
import o3.MusicChangeAdapter;

import decoration.SpacingDecoration;

import refresh.RefreshListener;

import download.DownloadTask;

import app.localmusic.DownloadObserverAdapter;
import app.localmusic.MusicUtils;
import support.FastClickUtils;
import playcontrol.PlayController;
import app.localmusic.ToastUtils;

import app.delegate.ThemeManager;

import recycler.BaseKuwoAdapter;

import player.AppPlayer;

import skin.ResourceManager;

import m3.MessageTypes;
import m3.EventCenter;

import log.Logger;

import stats.MusicLogger;

import core.ToastHelper;

import adbean.AdInfo;

import adreport.AdStatistics;

import adlog.AdStatBuilder;

import tracker.PageTracker;

import args.ArgumentRecorder;

/**
 * Implements the search result view contract so the presenter can push pages, direct hits and ad
 * lists back to this fragment, and the header listener contract so the status header can call back
 * into it.
 */
public class SearchMusicResultFragment extends BaseOnlineListFragment<SearchResultView, SearchMusicPresenter, Music> implements SearchResultView, ListHeaderHelper.ViewStateListener, MusicListPage {


    /**
     * The layout is chosen from the screen orientation at construction, so one instance keeps the
     * same layout for its whole life.
     */
    public SearchMusicResultFragment() {
        super();
        if (DeviceUtils.isVerticalScreen()) {
            setLayoutId(R.layout.fragment_search_music_result_vertical);
        } else {
            setLayoutId(R.layout.fragment_search_music_result);
        }
    }

    private RecyclerView musicRecyclerView;
    private RecyclerView searchDirectRecyclerView;
    private MusicItemAdapter musicAdapter;
    private SearchDirectAdapter searchDirectAdapter;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private ListHeaderHelper statusView;
    private LinearLayout playAllLayout;
    private TextView playStateText;
    private String keyword;

    /**
     * Sent to the presenter with every load; when it equals 16, loadData asks for the favorites
     * list instead of searching.
     */
    private int listType = -1;

    /**
     * Holds every page loaded so far, in order. A refresh clears it, each success appends to it,
     * and it survives instance-state saving, so positions from the adapter index straight into it.
     */
    private ArrayList<Music> musicList = new ArrayList<>();
    /**
     * banner 区域
     */
    private BannerRecyclerView bannerRecyclerView;
    /**
     * 是否自动播放
     */
    private boolean autoPlay;
    /**
     * 是否插入播放
     */
    private boolean autoPlayInsert;

    /**
     * 搜索直达结果 区域
     */
    private View searchDirectLayout;
    /**
     * Number of items requested per page in each presenter load.
     */
    private int pageSize = 30;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the accumulated results, so a recreated view can show them again without
        // reloading.
        outState.putParcelableArrayList("music_list", musicList);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // getParcelableArrayList returns null when the key is absent, so the fallback below
            // keeps musicList non-null for every later method.
            musicList = savedInstanceState.getParcelableArrayList("music_list");
        }
        if (musicList == null) {
            musicList = new ArrayList<>();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must be attached before initViews, because initBanner inside it calls
        // fetchSearchAdInfo, and the direct-hit request below also goes through the presenter;
        // keyword has already been set in onCreate.
        mPresenter.attachView(this);
        initViews(view);
        mPresenter.loadSearchDirect(keyword);
    }

    /**
     * Returns true only when the player reports state code 4 or 5; a missing state counts as not
     * active.
     */
    private boolean isPlayerActive() {
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState != null) {
            int s = playerState.getState();
            return (s == 4) || (s == 5);
        }
        return false;
    }

    /**
     * Stops both the normal and the FM play controls and clears the pre-play list, then replaces
     * the queue with a one-item list starting at index 0; a null song is ignored.
     */
    private void playSingleMusic(Music music) {
        if (music == null) return;
        AppPlayer.getPlayControl().stop();
        AppPlayer.getFmPlayControl().stop();
        MusicUtils.clearPrePlayList();
        List<Music> list = new ArrayList<>();
        list.add(music);
        PlayController.getInstance().replaceAndPlay(list, 0);
    }

    /**
     * Builds the source path once from this page's source root and stamps it as both current and
     * original source on every non-null song; a null list does nothing.
     */
    private void applySourceType(List<Music> sonList) {
        if (sonList != null) {
            String sourcePath = SourceType.makeSourceTypeWithRoot(getSourceRoot()).generatePath();
            for (Music music : sonList) {
                if (music != null) {
                    music.sourcePath = sourcePath;
                    music.originalSourcePath = sourcePath;
                }
            }
        }
    }

    private void initViews(View rootView) {
        // Keeps the setup from running twice on the same view.
        if (statusView != null && musicRecyclerView == rootView.findViewById(R.id.recycle_view)) return;
        // Passing this as the listener lets the status header call back into the fragment; it
        // starts in the loading state until a load result arrives.
        statusView = new ListHeaderHelper(rootView, this);
        statusView.showLoading();
        playStateText = rootView.findViewById(R.id.text_play_state);
        AccessibilityHelper.setContentDescriptionRes(playStateText, R.string.play_all_text);
        bannerRecyclerView = rootView.findViewById(R.id.search_music_banner);
        playAllLayout = rootView.findViewById(R.id.ll_play);
        playAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play-all replaces the queue with every loaded result from index 0 and does
                // nothing while the list is empty; the bar stays hidden until refreshEmptyState
                // finds results.
                if (musicList.size() > 0) {
                    PlayController.getInstance().replaceAndPlay(musicList, 0);
                }
            }
        });
        playAllLayout.setVisibility(View.GONE);
        ImageView imgView2 = rootView.findViewById(R.id.img_play_all);
        imgView2.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.playall));
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        scrollBar = rootView.findViewById(R.id.scrollBar);
        musicRecyclerView = rootView.findViewById(R.id.recycle_view);
        // The theme's provider may supply a layout manager; when it returns null the list falls
        // back to a single-column vertical grid.
        RecyclerView.LayoutManager layoutManager = ThemeManager.instance.getLayoutManagerProvider().create(getContext(), 0);
        if (layoutManager == null) {
            layoutManager = new KwGridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        }
        // The same spacing decoration is added to both the result list and the direct-hit row
        // below.
        SpacingDecoration decoration = new SpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));

        musicRecyclerView.setLayoutManager(layoutManager);
        musicRecyclerView.addItemDecoration(decoration);
        musicAdapter = new MusicItemAdapter(this);
        bindRecyclerView(musicRecyclerView);
        AccessibilityHelper.setImportantForAccessibility(musicRecyclerView, 2);
        musicRecyclerView.setAdapter(musicAdapter);
        musicAdapter.setOnItemClickListener(new BaseKuwoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                Music music = null;
                // The bounds check keeps a click whose position is past the loaded list from
                // throwing; it then falls through to the error toast.
                if (musicList != null && position < musicList.size()) {
                    music = musicList.get(position);
                }
                if (music != null) {
                    // With player state 4 or 5 the tapped song replaces the queue. Otherwise it
                    // also replaces the queue when the now-playing list is a radio list, and in
                    // every other case it is handed to playAndQueue.
                    if (isPlayerActive()) {
                        playSingleMusic(music);
                    } else {
                        // This local shadows the field and holds the player's now-playing list,
                        // not the search results.
                        MusicList musicList = AppPlayer.getPlayControl().getNowPlayingList();
                        if (musicList != null && musicList.getListType() == ListType.LIST_RADIO) {
                            // 只播放单首歌曲
                            playSingleMusic(music);
                        } else {
                            PlayController.getInstance().playAndQueue(music);
                        }
                    }
                } else {
                    ToastHelper.show("歌曲信息错误，请稍后再试");
                }
            }
        });
        initRefreshLayout();
        // Applies the current theme now that the adapters exist, since onThemeChanged skips
        // adapters that are still null.
        onThemeChanged(ResourceManager.getInstance().isDeepMode()); // 切换背景字体颜色
        if (getArguments() != null) {
            // Missing arguments leave both flags false; onLoadSuccess reads them once, when the
            // first page arrives.
            autoPlay = getArguments().getBoolean("key_autoS_play");
            autoPlayInsert = getArguments().getBoolean("key_autoS_play_insert");
        }

        // The direct-hit area is only made visible by onSearchDirectLoaded, and only when it gets
        // a non-empty list.
        searchDirectLayout = rootView.findViewById(R.id.layout_search_direct);
        searchDirectRecyclerView = rootView.findViewById(R.id.rv_search_direct);
        KwLinearLayoutManager directLayoutManager = new KwLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        searchDirectRecyclerView.setLayoutManager(directLayoutManager);
        searchDirectRecyclerView.addItemDecoration(decoration);
        searchDirectAdapter = new SearchDirectAdapter(this);
        searchDirectRecyclerView.setAdapter(searchDirectAdapter);
        searchDirectAdapter.setDeepMode(ResourceManager.getInstance().isDeepMode());
        searchDirectAdapter.setOnItemClickListener(new BaseKuwoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Looks up the tapped hit in the direct adapter and dispatches on its type.
                SearchDirectInfo directInfo = searchDirectAdapter.getItem(position);
                openSearchDirectItem(directInfo);
            }
        });

        initBanner();
    }

    /**
     * Each branch builds a bean from the hit, opens the matching detail page and logs OPEN_PAGE
     * with a path made of this page's source root plus the item name; a type not listed here does
     * nothing.
     */
    private void openSearchDirectItem(SearchDirectInfo directInfo) {
        switch (directInfo.getType()) {
            case "album":// 专辑
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setName(directInfo.getName());
                albumInfo.setId(String.valueOf(directInfo.getId()));
                albumInfo.setImageUrl(directInfo.getImageUrl());

                // The album path uses the raw name, while the artist and playlist branches first
                // pass the name through makeNoEmptyStr.
                SourceType albumSourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(albumInfo.getName());
                FragmentLauncher.open(AlbumMusicDetailFragment.class, BundleBuilder.create().put("album", albumInfo).build());
                MusicLogger.logOperation(albumSourceType.generatePath(), "OPEN_PAGE");

                break;
            case "artist":// 歌手
                ArtistInfo artistInfo = new ArtistInfo();
                artistInfo.setId(String.valueOf(directInfo.getId()));
                artistInfo.setName(String.valueOf(directInfo.getName()));
                artistInfo.setImageUrl(directInfo.getImageUrl());

                String artistSourceId = SourceType.makeNoEmptyStr(artistInfo.getName());
                SourceType artistSourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(artistSourceId);

                // The artist page gets its title and source type through createArguments, with the
                // artist bean added under "artistInfo".
                Bundle bundle = BaseKuwoFragment.createArguments(artistSourceId, artistSourceType);
                bundle.putSerializable("artistInfo", artistInfo);
                FragmentLauncher.open(ArtistMusicFragment.class, bundle);
                MusicLogger.logOperation(artistSourceType.generatePath(), "OPEN_PAGE");
                break;
            case "playlist":// 歌单
                SongListInfo songListInfo = new SongListInfo();
                songListInfo.setName(directInfo.getName());
                songListInfo.setId(String.valueOf(directInfo.getId()));
                songListInfo.setImageUrl(directInfo.getImageUrl());
                Class detailFragmentClass = SongListDetailFragment.class;

                String sourceId = SourceType.makeNoEmptyStr(songListInfo.getName());
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(sourceId);
                // The playlist page receives the bean under "songlist" plus the cleaned name as
                // title and the built source type.
                FragmentLauncher.open(detailFragmentClass, BundleBuilder.create().put("songlist", songListInfo).setTitle(sourceId).setSourceType(sourceType).build());
                MusicLogger.logOperation(sourceType.generatePath(), "OPEN_PAGE");
                break;
            case "mv":// MV
                // The MV page opens only through the theme manager's access check, which runs the
                // callback to open it.
                ThemeManager.instance.checkMvAccess(this, () -> openMvPage(directInfo));
                break;
        }
    }

    private void openMvPage(SearchDirectInfo info) {
        // Repeated taps inside the fast-click window are dropped, so only one MV page opens.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        // Wraps the single video in a KwMusic at position 0, the form the MV page reads from its
        // "kwmusic" argument.
        KwMusic kwMusic = new KwMusic();
        Video video = new Video();
        video.setId(info.getId());
        video.setImageUrl(info.getImageUrl());
        video.setName(info.getName());
        video.setTitle(info.getName());
        video.setType("8");

        SourceType mvSourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(video.getName());
        List<Video> videos = new ArrayList<Video>();
        videos.add(video);
        kwMusic.setType(3);
        kwMusic.setVideos(videos);
        kwMusic.setPosition(0);
        Bundle audioBundle = BundleBuilder.create().put("kwmusic", kwMusic).build();
        FragmentLauncher.open(MvFragment.class, audioBundle);
        MusicLogger.logOperation(mvSourceType.generatePath(), "OPEN_PAGE");
    }

    /**
     * Only a task reaching Finished redraws the rows; every other state change is just logged.
     */
    private final DownloadObserver downloadStateObserver = new DownloadObserverAdapter() {
        @Override
        public void onDownloadStateChanged(DownloadTask task) {
            Log.e("IDownloadMgrObserver", task.music.name + " " + task.state);
            if (task.state == DownloadState.Finished) {
                musicAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Redraws the rows only when the list named "我喜欢听" changes; changes to other lists are
     * ignored.
     */
    private final MusicListObserver favoriteListObserver = new MusicListObserver() {
        @Override
        public void onListChanged(String listName, List<Music> insertList, List<Music> deleteList) {

            if (listName.equals("我喜欢听")) {
                musicAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Every playback event redraws all rows. The null checks cover events that arrive before
     * initViews has created the adapter.
     */
    private MusicChangeObserver playerObserver = new MusicChangeAdapter() {
        @Override
        public void onPlayStart(Music music) {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPause() {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResume() {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayComplete(Music music) {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayError(PlayDelegate.ErrorCode errorCode) {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected SearchMusicPresenter createPresenter() {
        return new SearchMusicPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getArguments();
        if (data != null) {
            // Stays null when there are no arguments, and is passed unchanged to both presenter
            // requests.
            keyword = data.getString("key");
        }
    }

    @Override
    protected void onThemeChanged(boolean isDeepMode) {
        super.onThemeChanged(isDeepMode);
        // Sets the page background and the play-all text color for the dark or light palette.
        if (isDeepMode) {
            ViewUtils.setBackgroundColor(ResourceManager.getInstance().getColor(R.color.deep_background), getContentView());
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c1), playStateText);
        } else {
            ViewUtils.setBackgroundColor(ResourceManager.getInstance().getColor(R.color.main_background_color), getContentView());
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c1), playStateText);
        }
        // The null checks let this run before initViews has created the header and adapters.
        if (statusView != null) {
            statusView.updateTheme();
        }
        if (musicAdapter != null) {
            musicAdapter.setDarkTheme(isDeepMode);
        }
        if (searchDirectAdapter != null) {
            searchDirectAdapter.setDeepMode(isDeepMode);
        }
        // Outside theme listeners are told last, after this page's own views are recolored.
        ThemeManager.instance.getThemeListener().notifyThemeChanged(this, isDeepMode);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // These three registrations are paired with the detaches in onDestroyView; the observers
        // cover playback, download and list changes.
        EventCenter.getInstance().attach(MessageTypes.PLAY_CONTROL, playerObserver);
        EventCenter.getInstance().attach(MessageTypes.DOWNLOAD, downloadStateObserver);
        EventCenter.getInstance().attach(MessageTypes.MUSIC_LIST, favoriteListObserver);
    }

    @Override
    public void onDestroyView() {
        // Observers are detached before the refresh layout and adapter are released, so a late
        // event cannot reach a released adapter.
        EventCenter.getInstance().detach(MessageTypes.PLAY_CONTROL, playerObserver);
        EventCenter.getInstance().detach(MessageTypes.DOWNLOAD, downloadStateObserver);
        EventCenter.getInstance().detach(MessageTypes.MUSIC_LIST, favoriteListObserver);
        if (refreshLayout != null) {
            refreshLayout.release();
        }
        if (musicAdapter != null) {
            musicAdapter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onAdInfoLoaded(List<AdInfo> msgArray) {
        Logger.log("SearchMusicResultFragment", " fetchSearchAdInfo success");
        // The banner is hidden when the list is null or empty, and nothing more happens if the
        // banner view has not been found yet.
        if (bannerRecyclerView == null || msgArray == null || msgArray.size() == 0) {
            //隐藏轮播区域
            if (bannerRecyclerView != null) {
                bannerRecyclerView.setVisibility(View.GONE);
            }
            return;
        }

        bannerRecyclerView.setVisibility(View.VISIBLE);
        // The adapter is built for the search-music ad slot and receives the same list that is
        // given to the banner.
        BannerAdapter demoAdapter = new BannerAdapter(getContext(), msgArray, AdType.SEARCH_MUSIC_AD);
        bannerRecyclerView.setBannerAdapter(demoAdapter, msgArray);
        bannerRecyclerView.setBannerClickListener(new BannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // The clicked item is read from the banner adapter's own items, so position is
                // measured against that list.
                Object object = bannerRecyclerView.getBannerAdapter().getItems().get(position);
                if (object instanceof AdInfo) {
                    AdInfo adInfo = (AdInfo) object;
                    Activity currentActivity = MainActivity.getMainActivity();
                    // The ad page opens only when skipUrl is non-empty and the main activity
                    // exists. NEW_TASK is added because the intent may be started outside the
                    // current task, and a stat built with argument 1 is reported after launching.
                    if (IntParser.isNotEmpty(adInfo.skipUrl) && currentActivity != null) {
                        Intent intent = new Intent(currentActivity, AdOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", adInfo.skipUrl);
                        currentActivity.startActivity(intent);
                        AdStatistics.report(AdStatBuilder.build(adInfo, 1), "");
                    } else {
                        Logger.log("SearchMusicResultFragment", " AdInfo skipUrl is null");
                    }
                } else {
                    Logger.log("SearchMusicResultFragment", " unknown ad type ");
                }
            }
        });

        // When the banner is shown, a stat built with argument 0 is reported once, for the first
        // ad only.
        AdInfo adInfo = msgArray.get(0);
        AdStatistics.report(AdStatBuilder.build(adInfo, 0), "");
    }

    @Override
    public void onRetry() {
        // Retry goes back to the loading state and reloads from the start, so any partial results
        // are cleared.
        statusView.showLoading();
        loadData(true);
    }

    @Override
    public void onLoadStart() {
        // ignore
    }

    @Override
    public void onLoadFailed(int what) {
        Logger.log("SearchMusicResultFragment", "[fail] resultCode: " + what);
        // Page index 0 means the first page failed, so the whole status area changes. Code 2 shows
        // the network error, 3 shows the empty state, and any other code shows the generic error.
        // On later pages only load-more is closed, with a toast for code 2; for example, code 2 on
        // page 0 shows the net-error view, and on page 1 it shows "网络异常".
        if (getPageIndex() == 0) {
            refreshLayout.finishRefresh(false);
            if (what == 2) {
                statusView.showNetError();
            } else if (what == 3) {
                statusView.showEmpty();
            } else {
                statusView.showError();
            }
        } else {
            refreshLayout.finishLoadMore(false);
            if (2 == what) {
                ToastUtils.show("网络异常");
            }
        }
    }

    @Override
    public void onLoadSuccess(KwList<Music> data) {
        super.onLoadSuccess(data);
        Logger.log("SearchMusicResultFragment", "[onSuccess]");

        // Both refresh and load-more are finished, since a success can answer either kind of
        // request.
        statusView.showContent();
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);

        List<Music> sonList = data.getList();
        // Source paths are stamped before the songs are appended, so every stored song carries
        // them.
        applySourceType(sonList);
        musicList.addAll(sonList);

        // Load-more is turned off once the loaded count equals the reported total. For example,
        // with a total of 45 and pages of 30, the first page gives 30, the second gives 45, and
        // load-more stops.
        if (data.getTotal() == musicList.size()) {
            // 表示没有更多了
            refreshLayout.setLoadMoreEnabled(false);
        }
        // Auto-play runs only when the page index reads 1 after super.onLoadSuccess, and the flag
        // is cleared so later pages never replay. Insert mode queues just the first song;
        // otherwise the queue is replaced with all results from index 0.
        if (getPageIndex() == 1 && autoPlay) {
            autoPlay = false;
            if (autoPlayInsert) {
                if (!musicList.isEmpty()) {
                    PlayController.getInstance().playAndQueue(musicList.get(0));
                }
            } else {
                PlayController.getInstance().replaceAndPlay(musicList, 0);
            }
        }

        // Pushes the full accumulated list to the adapter and updates the play-all bar.
        refreshEmptyState();
    }

    @Override
    public void onSearchDirectLoaded(List<SearchDirectInfo> directList) {
        // A null or empty list leaves the direct-hit area as it was.
        if (directList != null) {
            if (!directList.isEmpty()) {
                ViewUtils.setVisibility(View.VISIBLE, searchDirectRecyclerView, searchDirectLayout);
                searchDirectAdapter.setItems(directList);
            }
        }
    }

    /**
     * Pull-to-refresh reloads from the start with refresh set to true; load-more fetches the next
     * page with refresh set to false.
     */
    private void initRefreshLayout() {
        refreshLayout.initLayout();
        refreshLayout.bindScrollBar(scrollBar);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                loadData( true);
            }

            @Override
            public void onLoadMore() {
                loadData( false);
            }
        });
    }

    @Override
    protected void loadData(boolean refresh) {
        // The page index is read after super.loadData, so the presenter receives whatever index
        // the base class has set for this request.
        super.loadData(refresh);

        int action = getPageIndex();
        if (refresh) {
            // Clearing on refresh lets onLoadSuccess append the first page onto an empty list, so
            // pages are not duplicated.
            musicList.clear();
        }
        // For list type 16 the favorites list is requested from the list manager, and the method
        // returns before any page tracking or presenter load.
        if (listType == 16) {
            AppPlayer.getListManager().getList("我喜欢听");
            return;
        }
        PageTracker.record(getPageName());
        ArgumentRecorder.record(getArguments());
        Log.e("kuwolog", "测试弱网：mPresenter.load");
        // Sends the type, keyword, current page index and page size of 30 to the presenter.
        mPresenter.load(listType, keyword, action, pageSize);
    }

    @Override
    public void playFrom(int position) {
        // Out-of-range positions are ignored. For example, with 3 results position 2 plays the
        // third song and position 3 does nothing; otherwise the queue is replaced with every
        // result, starting at position.
        if (musicList == null || position < 0 || position >= musicList.size()) {
            return;
        }
        PlayController.getInstance().replaceAndPlay(musicList, position);
    }

    @Override
    public String getPageName() {
        return "SearchResultMusic";
    }

    @Override
    public void onPageShown() {
        PageHelper.handlePageShown(this);
    }

    @Override
    protected void onVisible() {
        // Banner auto-scrolling follows page visibility: it is turned on here and turned off in
        // onInvisible.
        super.onVisible();
        setBannerAutoPlay(true);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        setBannerAutoPlay(false);
    }

    private void setBannerAutoPlay(boolean isAutoPlay) {
        if (bannerRecyclerView != null) {
            bannerRecyclerView.setAutoPlay(isAutoPlay);
        }
    }

    private void initBanner() {
        // Scroll and page listeners are installed with empty bodies; the ad request at the end
        // returns through onAdInfoLoaded.
        bannerRecyclerView.setScrollListener(new BannerScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState, int oldState) {
            }
        });
        bannerRecyclerView.setPageListener(new BannerPageListener() {
            @Override
            public void onPageSelected(int page) {
            }
        });
        mPresenter.fetchSearchAdInfo();
    }

    /**
     * Hands the whole accumulated list to the adapter and shows the play-all bar only when there
     * is at least one song.
     */
    private void refreshEmptyState() {
        if (musicAdapter != null) {
            musicAdapter.setData(musicList);
        }
        boolean empty = musicList == null || musicList.isEmpty();
        if (playAllLayout != null) {
            playAllLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
