/*
 * Shows one music list chosen by the "type" and "pos" arguments, lets the user play all or single
 * songs, and lets them delete songs or pick a download quality. initView builds the views, then
 * loadMusicList picks the source list for the page type, and refreshListState pushes its songs
 * into the adapter or shows the empty state. Five observers are attached in onCreate and detached
 * in onDestroy, so they outlive each view and call loadMusicList again when lists, local music or
 * refresh events arrive. Playback, download and theme changes only redraw the existing rows. Until
 * initView has created the adapter, refreshListState returns without touching any view.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.unkeep.base.bean.MusicListMem;

import app.adapter.MusicListAdapter;

import page.PageHelper;
import page.MusicListPage;

import navigation.BundleBuilder;
import h5.FragmentLauncher;

import java.util.ArrayList;
import java.util.List;

import observers.RefreshObserver;
import n3.DownloadObserver;
import n3.LocalMusicObserver;
import n3.MusicChangeObserver;

import o3.MusicListObserver;
import o3.MusicChangeAdapter;

import decoration.SpacingDecoration;

import app.localmusic.DownloadObserverAdapter;
import app.localmusic.LocalMusicScanUtils;
import app.localmusic.MusicUtils;
import app.localmusic.MusicPlayChecker;
import playcontrol.PlayController;
import app.localmusic.ToastUtils;

import recycler.BaseKuwoAdapter;
import player.AppPlayer;
import f8.EventIds;
import m3.EventCenter;
import m3.MessageTypes;
import refresh.RefreshLayout;
import download.DownloadTask;
import re.StatsManager;
import app.delegate.ThemeManager;
import skin.ResourceManager;

/**
 * Besides the lazy-loading base, it acts as the header helper's state listener and as a
 * MusicListPage, which asks it for a list name and to play from a given index.
 */
public class LocalMusicListFragment extends LazyLoadFragment implements ListHeaderHelper.ViewStateListener, MusicListPage {

    //为了给其他页面传值
    private int pageType;
    /**
     * Index into the group of lists that page types 13, 18 and 19 draw from. It is forwarded
     * unchanged, together with the type, to the batch operation page.
     */
    private int listPosition;
    private RecyclerView recyclerView;
    private MusicListAdapter musicAdapter;
    private RefreshLayout refreshLayout;
    /**
     * The list currently on screen, replaced on every loadMusicList. It is null after an
     * out-of-range position, and it keeps its old value when no branch of loadMusicList matches
     * the page type.
     */
    private MusicList musicList;
    /**
     * Hidden whenever the list is null or empty, and shown again when songs are present.
     */
    private View reButton;
    private View playAllLayout;
    private View batchLayout;
    private TextView operationIcon;
    private TextView operationText;
    private TextView playAllText;
    private TextView titleText;
    private CommonScrollBar scrollBar;

    // 页面来源
    private String pageSource = "LOCAL_MUSIC";

    // 是否开启自动播放
    private boolean autoPlay;

    //是否清理掉上一个界面播放的歌曲
    private boolean clearMusicTag;

    /**
     * Created in initView. updateTheme checks it for null because a theme change can arrive before
     * a view exists.
     */
    protected ListHeaderHelper stateHelper = null;

    /**
     * The layout pair is fixed here, before any view is inflated, from the device orientation: the
     * vertical title and content layouts in portrait, the plain ones otherwise.
     */
    public LocalMusicListFragment() {
        if (DeviceUtils.isVertical()) {
            setTitleLayoutId(R.layout.fragment_title_vertical);
            setContentLayoutId(R.layout.fragment_music_list_vertical);
        } else {
            setTitleLayoutId(R.layout.fragment_title);
            setContentLayoutId(R.layout.fragment_music_list);
        }
    }

    /**
     * Dark mode takes the deep background and deep text colours, and light mode the main
     * background and shallow text. The adapter is notified so each row rebinds with the new
     * colours.
     */
    @Override
    protected void updateTheme(boolean isDark) {
        super.updateTheme(isDark);
        if (isDark) {
            ViewUtils.setBackgroundColor(
                    ResourceManager.getInstance().getColor(R.color.deep_background),
                    getContentRoot());
            ViewUtils.setTextColor(
                    ResourceManager.getInstance().getColor(R.color.deep_text),
                    playAllText, operationText, operationIcon);
        } else {
            ViewUtils.setBackgroundColor(
                    ResourceManager.getInstance().getColor(R.color.main_background_color),
                    getContentRoot());
            ViewUtils.setTextColor(
                    ResourceManager.getInstance().getColor(R.color.shallow_text),
                    playAllText, operationText, operationIcon);
        }
        if (stateHelper != null) {
            stateHelper.refreshTheme();
        }
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
        }
        ThemeManager.Companion.getInstance().applyTheme(this, isDark);
    }

    @Override
    protected void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
    }

    @Override
    public void onPageShow() {
        PageHelper.notifyShown(this);
    }

    /**
     * Out-of-range indexes are ignored. With five songs, index 5 or -1 plays nothing, and index 4
     * plays the last song.
     */
    @Override
    public void playFromIndex(int index) {
        if (musicList != null && index >= 0 && index < musicList.size()) {
            PlayController.getInstance().play(musicList.toList(), index);
        }
    }

    @Override
    public void onDataEmpty() {

    }

    /**
     * Returns the same name whichever list the page actually shows.
     */
    @Override
    public String getListName() {
        return "AnyMusicList";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the view exists. Any event that arrives first reaches
        // refreshListState, which returns early because the adapter is still null.
        EventCenter.getInstance().attach(MessageTypes.PLAY_CONTROL, musicChangeObserver);
        EventCenter.getInstance().attach(MessageTypes.DOWNLOAD_MGR, downloadObserver);
        EventCenter.getInstance().attach(MessageTypes.LIST, musicListObserver);
        EventCenter.getInstance().attach(MessageTypes.REFRESH, refreshObserver);
        EventCenter.getInstance().attach(EventIds.LOCAL_MUSIC, localMusicObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each detach uses the same key and observer instance as its attach in onCreate, so no
        // observer stays registered after the fragment is destroyed.
        EventCenter.getInstance().detach(MessageTypes.PLAY_CONTROL, musicChangeObserver);
        EventCenter.getInstance().detach(MessageTypes.DOWNLOAD_MGR, downloadObserver);
        EventCenter.getInstance().detach(MessageTypes.LIST, musicListObserver);
        EventCenter.getInstance().detach(MessageTypes.REFRESH, refreshObserver);
        EventCenter.getInstance().detach(EventIds.LOCAL_MUSIC, localMusicObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so all view fields and the adapter are rebuilt each time
        // the view is recreated.
        initView(view);
    }

    private void attachScrollBar() {
        // Depends on initView having found both refreshLayout and scrollBar beforehand.
        refreshLayout.bindScrollBar(scrollBar);
    }

    /**
     * The order of steps matters. Arguments are read first. The adapter is attached before
     * loadMusicList so that refreshListState does not return early. Auto-play runs after the load
     * so that musicList is filled.
     */
    private void initView(View root) {
        // Without arguments, autoPlay and clearMusicTag keep their current values, which are false
        // on a new instance.
        if (getArguments() != null) {
            autoPlay = getArguments().getBoolean("key_auto_play", false);
            //是否清理掉上一个界面播放的歌曲
            clearMusicTag = getArguments().getBoolean("clearMusicTag", false);
        }

        stateHelper = new ListHeaderHelper(root, this);

        titleText = root.findViewById(R.id.text_title);

        String title = (String) BundleBuilder.getValue(getArguments(), "title");
        // A missing or empty title leaves the layout's own text in place and only logs it.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            Logger.info(LocalMusicListFragment.class.getSimpleName(), "no title");
        }
        // Both values default to 0 when absent. Type 0 matches no branch of loadMusicList, so on a
        // fresh fragment musicList stays null and the empty state shows.
        pageType = BundleBuilder.getInt(getArguments(), "type", 0);
        listPosition = BundleBuilder.getInt(getArguments(), "pos", 0);
        View layoutPlayBig = root.findViewById(R.id.layout_play_big);
        // The large play panel is set up only in landscape, and only when the inflated layout
        // contains it.
        if (!DeviceUtils.isVertical() && layoutPlayBig != null) {
            initPlayBigView(root);
            getPlayBigView().setMusicListType(musicListType());
        }

        refreshLayout = root.findViewById(R.id.refreshLayout);

        this.scrollBar = root.findViewById(R.id.scrollBar);

        recyclerView = root.findViewById(R.id.recycle_view);
        // A span count of 1 makes this a single-column vertical list. The decoration adds spacing
        // of one x1 dimension.
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        SpacingDecoration decoration = new SpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        registerScrollView(recyclerView);
        musicAdapter = new MusicListAdapter(this);
        recyclerView.setAdapter(musicAdapter);

        musicAdapter.setShowIndex(true);
        // Row taps go to playItem, which plays the whole list starting at the tapped position.
        musicAdapter.setOnItemClickListener((adapter, postion) -> {
            playItem(adapter, postion);
        });
        // What the "more" button does depends on the adapter's delete mode: a delete confirmation
        // when it is on, a download quality dialog when it is off.
        musicAdapter.setOnMoreClickListener(data -> {
            confirmDeleteMusic(data);
        });
        //绑定滑动条
        attachScrollBar();

        //播放全部的view
        reButton = root.findViewById(R.id.re_btn);
        playAllLayout = root.findViewById(R.id.ll_play);
        // Playing all starts the whole current list from its first song.
        ViewUtils.setClickListener((v) -> {
            playAll(v);
        }, playAllLayout);

        ImageView playAllImage = root.findViewById(R.id.img_play_all);
        ViewUtils.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.playall), playAllImage);
        operationText = root.findViewById(R.id.text_operation);
        playAllText = root.findViewById(R.id.text_play_all);
        AccessibilityHelper.setTextRes(playAllText, R.string.play_all_text);
        operationIcon = root.findViewById(R.id.iv_operation);
        batchLayout = root.findViewById(R.id.ll_batch);
        // Opens the batch operation page with this page's type and position, so that page can
        // resolve the same list.
        batchLayout.setOnClickListener((v) -> {
            openBatchOperation(v);
        });

        loadMusicList();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 调用工具方法打点
                StatsManager.Companion.reportScroll(
                        2,
                        pageSource,
                        newState);
            }
        });
        //设置主题
        updateTheme(ResourceManager.getInstance().isDarkMode());
        // Playback starts at the first song only when the loaded list is non-empty. It repeats on
        // each view creation while the argument stays true.
        if (autoPlay) {
            //开启自动播放
            if (musicList != null) {
                List<Music> playData = musicList.toList();
                if (playData != null && !playData.isEmpty()) {
                    PlayController.getInstance().play(playData, 0);
                }
            }
        }
        // For type 13, the adapter switches to delete mode and hides "more", so the more-click
        // path leads to the delete dialog.
        if (pageType == 13) {
            MusicUtils.onUserListShown();
            musicAdapter.setDeleteMode(true);
            musicAdapter.setShowMore(false);
        }
    }


    /**
     * Reads a fresh song list from musicList on each tap. A position at or past its size is
     * ignored.
     */
    private void playItem(BaseKuwoAdapter adapter, int postion) {
        if (musicList != null) {
            List<Music> playData = musicList.toList();
            if (playData == null || postion >= playData.size()) {
                return;
            }
            Music music = playData.get(postion);
            if (music != null && music.hasNoCopyright()) {
                //无法播放时提示无版权
                if (!MusicPlayChecker.INSTANCE.tryPlayAlternative(playData, postion)) {
                    ToastUtils.show(KwApp.getInstance().getString(R.string.nocopyright));
                }
                return;
            }
            PlayController.getInstance().play(playData, postion);
        }
    }

    /**
     * The dialog's buttons are labelled "删除" (delete) and "取消" (cancel). The song is deleted only
     * in the click branch below.
     */
    private void confirmDeleteMusic(Music music) {
        if (musicAdapter.isDeleteMode()) {
            DialogUtils.showConfirmDialogWithSub(MainActivity.getMainActivity(),
                    null,
                    "是否删除歌曲?",
                    "删除",
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed whichever button was pressed.
                            dialog.dismiss();
                            //删除歌曲
                            if (which == -1) {
                                //从歌单中删除
                                if (music.storageId <= 0) {
                                    AppPlayer.getInstance().deleteMusic("list.temporary", music);
                                } else {
                                    if (musicList != null) {
                                        AppPlayer.getInstance().deleteMusic(musicList.getName(), music);
                                    }
                                }
                                //如果是本地音乐，删除本地表
                                if (pageType == 15 || pageType == 18 || pageType == 19) {
                                    if (musicList != null) {
                                        LocalMusicScanUtils.getInstance().removeMusic(musicList, music, ListType.LIST_LOCAL_ALL);
                                    }
                                }
                            }
                        }
                    });
        } else {
            // Outside delete mode, the same button offers a download quality choice for the song.
            MusicUtils.showDownloadQualityDialog(MainActivity.getMainActivity(), music);
        }
    }

    private RefreshObserver refreshObserver = new RefreshObserver() {
        @Override
        public void onRefresh(boolean isRefresh) {
            // Only a refresh with isRefresh set reloads the list. onRefreshEnd does nothing.
            if (isRefresh) {
                loadMusicList();
            }
        }

        @Override
        public void onRefreshEnd() {
        }
    };

    private MusicListObserver musicListObserver = new MusicListObserver() {
        // The list name decides whether to reload. Type 1 reacts only to the recently played list,
        // and type 15 only to LIST_LOCAL_ALL's name. Types 18 and 19 compare against the literal
        // "local.all". Type 13 reloads on every list change, and other types ignore these events.
        @Override
        public void updateMusic(String listName, List<Music> inserted, List<Music> deleted) {
            Log.e("IListObserversbl", "IListObserver_updateMusic");
            if (pageType == 1) {
                if (ListType.LIST_RECENTLY_PLAY.getName().equals(listName)) {
                    loadMusicList();
                }
            } else if (pageType == 15) {
                if (ListType.LIST_LOCAL_ALL.getName().equals(listName)) {
                    loadMusicList();
                }
            } else if (pageType == 18 || pageType == 19) {
                if ("local.all".equals(listName)) {
                    loadMusicList();
                }
            } else if (pageType == 13) {
                loadMusicList();
            }
        }
    };

    private void playAll(View v) {
        if (musicList != null) {
            List<Music> list = musicList.toList();
            PlayController.getInstance().play(list, 0);
        }
    }

    private void openBatchOperation(View v) {
        // Only type and pos are passed, so the batch page has to look up the same list on its own.
        Bundle bundle = BundleBuilder
                .create()
                .put("type", pageType)
                .put("pos", listPosition)
                .build();
        FragmentLauncher.open(BatchOperationFragment.class, bundle);
    }

    /**
     * Picks the list by page type and sets the matching pageSource. For example, type 13 with pos
     * 2 and three user lists shows the third list, while with only two lists musicList becomes
     * null and the empty state shows.
     */
    private void loadMusicList() {
        if (pageType == 1) {
            // Only the first list in the copied recently played group is used. If the group is
            // empty, musicList keeps whatever it held before.
            List<MusicList> recentlyPlayMusicList = new ArrayList<MusicList>(AppPlayer.getInstance().getLists(ListType.LIST_RECENTLY_PLAY));
            if (recentlyPlayMusicList.size() > 0) {
                musicList = recentlyPlayMusicList.get(0);
                MusicUtils.attachRecentList(musicList, musicListType());
            }
            pageSource = "MINE_RECENT_MUSIC";
        } else if (pageType == 15) {
            musicList = AppPlayer.getInstance().getList("local.all");
            MusicUtils.attachLocalList(musicList, musicListType());
            pageSource = "LOCAL_MUSIC";
        } else if (pageType == 13) {
            List<MusicList> userCreateMusicList = (List<MusicList>) AppPlayer.getInstance().getLists(ListType.LIST_USER_CREATE);
            if (userCreateMusicList != null && userCreateMusicList.size() > listPosition) {
                musicList = userCreateMusicList.get(listPosition);
                MusicUtils.attachList(musicList, musicListType(), true);
            } else {
                musicList = null;
            }
            pageSource = "MINE_USER_SONGLIST_MUSIC";
        } else if (pageType == 18) {
            List<MusicListMem> musicListMems = LocalMusicScanUtils.getInstance().getGroupLists();
            if (musicListMems != null && musicListMems.size() > listPosition) {
                musicList = musicListMems.get(listPosition);
                MusicUtils.attachList(musicList, musicListType(), true);
            } else {
                musicList = null;
            }
            pageSource = "MINE_RECENT_MUSIC";
        } else if (pageType == 19) {
            List<MusicListMem> musicListMems = LocalMusicScanUtils.getInstance().getArtistLists();
            if (musicListMems != null && musicListMems.size() > listPosition) {
                musicList = musicListMems.get(listPosition);
                // Only type 19 replaces the page title, setting it to the chosen list's own title.
                titleText.setText(musicList.getTitle());
                MusicUtils.attachList(musicList, musicListType(), true);
            } else {
                musicList = null;
            }
            pageSource = "LOCAL_MUSIC_ARTIST";
        }

        // Runs after every branch, including when no branch matched, so the visible state always
        // follows musicList.
        refreshListState();
    }

    /**
     * A non-empty list shows the content and hands a fresh copy of the songs to the adapter. A
     * null or empty list hides the list and the play-all row and shows the empty state, but the
     * adapter keeps its earlier rows.
     */
    private void refreshListState() {
        if (musicAdapter == null) {
            return;
        }
        //判断musiclist
        if (musicList != null && musicList.size() > 0) {
            ViewUtils.setVisibility(View.VISIBLE, reButton);
            refreshLayout.setVisibility(View.VISIBLE);
            stateHelper.showContent();
            musicAdapter.setData(musicList.toList());
        } else {
            ViewUtils.setVisibility(View.GONE, reButton);
            refreshLayout.setVisibility(View.GONE);

            stateHelper.showEmpty();
        }
    }

    private final LocalMusicObserver localMusicObserver = new LocalMusicObserver() {
        @Override
        public void onLocalMusicChanged() {
            Logger.info(LocalMusicListFragment.class.getSimpleName(), "onLocalMusicChanged-pageType:" + pageType);
            // Changes to local music reload only the pages built from scanned local music: types
            // 15, 18 and 19.
            if (pageType == 15 || pageType == 18 || pageType == 19) {
                loadMusicList();
            }
        }
    };


    private DownloadObserver downloadObserver = new DownloadObserverAdapter() {
        @Override
        public void onTaskStateChanged(DownloadTask task) {
            Log.e("IDownloadMgrObserver", task.music.name + " " + task.state);
            if (task.state == DownloadState.Finished && musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Each of the five playback callbacks redraws every row, so the playing-state marks follow
     * stops, pauses, failures, starts and song changes.
     */
    private MusicChangeObserver musicChangeObserver = new MusicChangeAdapter() {
        @Override
        public void onPlayStopped() {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayPaused() {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode errorCode) {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayMusicChanged(Music music) {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayStarting(Music music) {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }
    };

}
