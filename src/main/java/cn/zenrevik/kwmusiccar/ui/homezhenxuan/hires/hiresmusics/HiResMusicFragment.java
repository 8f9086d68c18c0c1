/*
 * Shows the songs of one HiRes zone as a single-column list with a play-all header, and plays or
 * offers downloads for them. The zone comes from the fragment arguments; when there is none, the
 * presenter first fetches the zone list and picks a fixed code. onViewCreated builds the views,
 * registers three EventCenter observers, applies the skin, attaches the presenter and then starts
 * loading. The presenter answers with onSuccess or an error, and the error header's retry reloads.
 * Player, download and list events redraw every row. The observers are detached in onDestroyView.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.CacheUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.statistics.SourceType;

import stats.MusicLogger;

import page.MusicListPage;
import page.PageHelper;

import recycler.BaseKuwoAdapter;

import java.util.List;

import app.delegate.ThemeManager;
import app.localmusic.DownloadObserverAdapter;
import app.localmusic.MusicUtils;
import playcontrol.PlayController;

import m3.EventCenter;
import m3.MessageTypes;

import n3.DownloadObserver;
import n3.MusicChangeObserver;

import o3.MusicChangeAdapter;
import o3.MusicListObserver;

import decoration.SpacingDecoration;

import download.DownloadTask;

import re.StatsManager;

import config.ConfigPrefs;
import skin.ResourceManager;

public class HiResMusicFragment extends BaseMvpFragment<HiResMusicView, HiResMusicPresenter>
        implements HiResMusicView, MusicListPage {
    private static final String TAG = HiResMusicFragment.class.getSimpleName();
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private RecyclerView recyclerView;
    private HiResMusicAdapter adapter;
    private View playAllLayout;

    /**
     * Fixed at construction from the device orientation and used to choose the content layout.
     */
    private boolean useVerLayout;
    private ListHeaderHelper playAllHelper = null;
    private TextView playStateText;
    private HiResZone hiResZone;

    /**
     * Redraws all rows for a change to any list; listName is only logged. This way favorite
     * labels, which are read during bind, update.
     */
    private MusicListObserver musicUpdateListener = new MusicListObserver() {
        @Override
        public void onListChanged(String listName, List<Music> musicList, List<Music> deleteList) {
            Logger.i("updateMusic", "listName:" + listName);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Only a Finished download redraws the rows, so a song's label can change to downloaded. Other
     * state changes are only logged.
     */
    private DownloadObserver downloadObserver = new DownloadObserverAdapter() {
        @Override
        public void onTaskStateChanged(DownloadTask task) {
            Log.e("IDownloadMgrObserver", task.music.name + " " + task.state);
            if (task.state == DownloadState.Finished) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Picks the vertical or horizontal content layout once, here, before any view exists.
     */
    public HiResMusicFragment() {
        super();
        setTitleLayout(R.layout.fragment_title);
        useVerLayout = DeviceUtils.isVerticalLayout();
        if (useVerLayout) {
            setContentLayout(R.layout.fragment_hires_music_ver);
        } else {
            setContentLayout(R.layout.fragment_hires_music);
        }
    }

    /**
     * Retry action of the error header; it repeats the same zone load.
     */
    private void onReloadRequested() {
        loadZoneMusic();
    }

    /**
     * Every player event rebinds all rows so the playing indicator moves to the current song and
     * starts or stops its animation. adapter is null before onViewCreated, hence the checks.
     */
    private MusicChangeObserver playerListener = new MusicChangeAdapter() {
        @Override
        public void onPlayMusic(Music music) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayStateChanged() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onBufferingChanged() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayError(PlayDelegate.ErrorCode codeStart) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMusicChanged(Music music) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Opens the download-quality dialog for the song. It is wired to each row's download button.
     */
    private static void playMusicNow(Music info) {
    	MusicUtils.showDownloadQualityDialog(MainActivity.getMainActivity(), info);
    }

    /**
     * Replaces the play queue with the presenter's whole list and starts at the tapped position,
     * so tapping the third row (position 2) plays from the third song onward. It then clears the
     * saved previous-list source and logs a PLAY operation under the page's source path extended
     * with the song name. An empty list does nothing.
     */
    private void onMusicItemClick(BaseKuwoAdapter itemAdapter, int position) {
        int size = presenter.getMusicList().size();
        if (size > 0) {
            PlayController.getInstance().replaceAndPlay(presenter.getMusicList(), position);
            ConfigPrefs.putString("appconfig", "key_pre_play_list_from", "", true);
            Music music = presenter.getMusicList().get(position);
            if (music != null && !TextUtils.isEmpty(music.name)) {
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(music.name);
                String generatePath = sourceType.generatePath(true);
                MusicLogger.logOperation(generatePath, "PLAY");
            }
        }
    }

    /**
     * Same queue replacement as a row tap, but always starting from the first song. Nothing
     * happens if no songs are loaded.
     */
    private void onPlayAllClick(View v) {
        int size = presenter.getMusicList().size();
        if (size > 0) {
            PlayController.getInstance().replaceAndPlay(presenter.getMusicList(), 0);
        }
    }

    /**
     * A zone passed in the arguments is loaded directly from its modules. Otherwise the presenter
     * downloads the zone list and loads the zone whose code matches the fixed code.
     */
    private void loadZoneMusic() {
        if (hiResZone == null) {
            presenter.loadZoneByCode("15");
        } else {
            presenter.loadZone(hiResZone);
        }
    }

    /**
     * Recolors the page background and the play-all text, then passes the mode to the adapter so
     * rows rebind in the new colors. Before onViewCreated the adapter is null and only the
     * view-level parts apply.
     */
    @Override
    public void applySkin(boolean isNight) {
        super.applySkin(isNight);
        ViewUtils.setBackgroundColor(ResourceManager.getInstance().getColor(isNight ? R.color.deep_background : R.color.main_background_color), getContentView());
        ViewUtils.setTextColor(ResourceManager.getInstance().getColor(isNight ? R.color.deep_text_c1 : R.color.shallow_text_c1), playStateText);
        ViewUtils.setTextColor(ResourceManager.getInstance().getColor(isNight ? R.color.deep_text_c1 : R.color.shallow_text_c1), playStateText);

        if (adapter != null) {
            adapter.setDarkMode(isNight);
        }

        ThemeManager.instance.getFragmentDelegate().onSkinChanged(this,isNight);
    }

    /**
     * Maps the presenter's error type to a header state: 2 shows the network error, 3 shows the
     * empty state, and any other value shows the generic error.
     */
    @Override
    public void showErrorPage(int netType) {
        if (netType == 2) {
            playAllHelper.showNetError();
        } else if (netType == 3) {
            playAllHelper.showEmpty();
        } else {
            playAllHelper.showError();
        }
    }

    /**
     * Empty hook, called once the adapter and click listeners are on the RecyclerView.
     */
    protected void onRecyclerViewReady(RecyclerView recyclerView) {

    }

    @Override
    public void showLoading() {
        if (playAllHelper != null) {
            playAllHelper.showLoading();
        }
    }

    @Override
    public void refreshPage() {
        PageHelper.refreshDefault(this);
    }


    /**
     * Only logs the request; the page does not change.
     */
    @Override
    public void scrollNextPage(boolean isNext) {
        Logger.debug(TAG, " scrollNextPage isNext:" + isNext);
    }

    /**
     * Always reports 0 songs on the current page.
     */
    @Override
    public int getCurPageSongCount() {
        Logger.debug(TAG, " getCurPageSongCount ");
        return 0;
    }

    /**
     * The presenter gets the page's source type when it is created, and later stamps it on every
     * loaded song.
     */
    @Override
    protected HiResMusicPresenter createPresenter() {
        HiResMusicPresenter presenter = new HiResMusicPresenter();
        presenter.setSourceType(getSourceType());
        return presenter;
    }

    @Override
    public String getPageName() {
        return "AnyMusicList";
    }

    /**
     * Reads the zone before onViewCreated, which needs it for the title and for choosing how to
     * load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("key_page_hi_res_zone")) {
            hiResZone = (HiResZone) getArguments().getSerializable("key_page_hi_res_zone");
        }
    }

    /**
     * Detaches exactly the three observers attached in onViewCreated, so events no longer reach a
     * destroyed list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventCenter.getInstance().detach(MessageTypes.PLAYER, playerListener);
        EventCenter.getInstance().detach(MessageTypes.DOWNLOAD, downloadObserver);
        EventCenter.getInstance().detach(MessageTypes.LIST, musicUpdateListener);
        CacheUtils.clearCache(getContext());
    }

    /**
     * Copies the presenter's list into the adapter. Because the presenter appends each module
     * result, the rows show every song loaded so far for the current zone.
     */
    @Override
    public void onSuccess() {
        if (playAllHelper != null) {
            playAllHelper.showContent();
        }
        adapter.setMusicList(presenter.getMusicList());
    }

    /**
     * The order matters: observers attach first, then the views and adapter are built, then
     * applySkin runs once playStateText and the adapter exist, and the presenter is attached
     * before loading. The load has to come last, because loadZoneByCode returns early while no
     * view is attached.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventCenter.getInstance().attach(MessageTypes.PLAYER, playerListener);
        EventCenter.getInstance().attach(MessageTypes.DOWNLOAD, downloadObserver);
        EventCenter.getInstance().attach(MessageTypes.LIST, musicUpdateListener);
        initArguments(savedInstanceState, getArguments());

        TextView title = view.findViewById(R.id.text_title);
        // Without a zone the title falls back to a fixed text.
        if (hiResZone != null) {
            title.setText(hiResZone.getName());
        } else {
            title.setText("HiRes宝藏歌曲");
        }

        LinearLayout ivSearch = view.findViewById(R.id.iv_search);
        ViewUtils.setVisibility(View.GONE , ivSearch);// 隐藏
        View bigPlayLayout = view.findViewById(R.id.layout_play_big);
        // The big play bar is set up only in horizontal layout and only when the layout contains
        // it. It uses the page's source type.
        if (!DeviceUtils.isVerticalLayout() && null != bigPlayLayout) {
            initPlayBar(view);
            getPlayBar().setSourceType(getSourceType());
        }
        playStateText = view.findViewById(R.id.text_play_state);
        AccessibilityHelper.setDescriptionRes(playStateText, R.string.play_all_text);

        // The header handles the loading, content, empty and error states; its retry calls
        // onReloadRequested.
        playAllHelper = new ListHeaderHelper(view, () -> {
            this.onReloadRequested();
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        refreshLayout.bindScrollBar(scrollBar);
        recyclerView = view.findViewById(R.id.recycle_view);
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), 1, 1, false);
        final SpacingDecoration decoration = new SpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        // Passes every scroll-state change to the optional scrollCallback and to the scroll
        // statistics.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollCallback != null) {
                    scrollCallback.onScrolled(newState);
                }
                StatsManager.instance.logScrollState(2, "MUSICLIST", newState);
            }
        });

        adapter = new HiResMusicAdapter(this);
        // The two click paths differ: the download button opens the quality dialog, while a tap on
        // the row plays the list from that row.
        adapter.setItemClickListener(info-> playMusicNow(info));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((itemAdapter, position) -> onMusicItemClick(itemAdapter, position));
        onRecyclerViewReady(recyclerView);

        playAllLayout = view.findViewById(R.id.ll_play);
        playAllLayout.setOnClickListener((v) -> onPlayAllClick(v));
        ImageView imgPlayAll = view.findViewById(R.id.img_play_all);
        imgPlayAll.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.playall));
        applySkin(ResourceManager.getInstance().isNightMode());
        presenter.attachView(this);
        loadZoneMusic();
    }
}
