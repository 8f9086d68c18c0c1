/*
 * Builds a screen of high-res content zones on a RecyclerView, using one ConcatAdapter that holds
 * an optional logo header followed by one tab adapter per zone. On setup the fragment attaches
 * itself to the presenter and asks it to load zones. The presenter answers through showZones,
 * which turns each zone into a HomeTab that is kept in the shared tabs list. Taps on a tab title,
 * an item or an item's play button lead to opening a detail page, replacing the play queue, or
 * asking the presenter for a track list. That track list comes back through showMusicList or
 * appendMusicList. Theme changes, player-state changes and view destruction all iterate over the
 * tabs list.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.base.log.sevicelevel.bean.PageLogExt;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicDetailFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SongListDetailFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.HomeTab;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum.HiResAlbumFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics.HiResMusicFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import config.ConfigPrefs;

import log.Logger;

import decoration.GridSpaceItemDecoration;
import decoration.SpaceItemDecoration;

import app.delegate.ThemeManager;

import hiresadapter.HiResLogoAdapter;
import hiresadapter.HiResTabAdapter;
import hiresadapter.HiResVerticalLogoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import recycler.BaseKuwoAdapter;

import layout.GridLayoutFactory;

import app.localmusic.PaySwitchUtil;
import playcontrol.PlayController;
import app.localmusic.ToastUtils;

import h5.FragmentLauncher;

import network.PageRecorder;

import player.AppPlayer;

import stats.MusicLogger;

import skin.ResourceManager;

/**
 * 真选 HI-RES 专区页面 Fragment。
 * <p>
 * 横屏与竖屏使用不同的布局，通过 {@link ConcatAdapter} 拼接 HI-RES 标志头部和各区域 Tab。
 * <ul>
 *   <li>通过 {@link HiResZonePresenter} 加载专区数据</li>
 *   <li>单曲区域(15)与歌单(8)/专辑(13)区域使用不同的 Tab 布局</li>
 * </ul>
 */
public class HiResZoneFragment extends BaseMvpFragment<HiResZoneView, HiResZonePresenter> implements HiResZoneView{

    private static final String TAG = "HiResZoneFragment";

    /**
     * Read once, when the class is loaded, and shared by every instance. showZones passes it to
     * each builder, but both zone branches then override it with their own column counts.
     */
    private static final int spanCount = ThemeManager.INSTANCE.getHiResSpanCountConfig().getValue();
    private RecyclerView recyclerView;
    /**
     * Only created in landscape, so it stays null in portrait; onThemeChanged checks for null
     * before notifying it.
     */
    private HiResLogoAdapter leftAdapter;
    /**
     * Only created in portrait, and only when the theme's vertical-logo config is true; otherwise
     * it stays null.
     */
    private HiResVerticalLogoAdapter verticalAdapter;
    /**
     * Assigned in onViewCreated, so it is null before the view exists; showStatus, showLoading and
     * showZones guard against that.
     */
    private ListHeaderHelper statusView;
    /**
     * Holds the logo header adapter, if any, first and then one HiResTabAdapter per zone, in the
     * order showZones received the zones.
     */
    private ConcatAdapter concatAdapter;
    /** 已注册的 Tab 列表，用于主题切换、播放状态刷新和销毁 */
    List<HomeTab<HiResZone.HiResModule>> tabs = new ArrayList<>();

    /**
     * 播放状态变化时刷新所有 Tab
     */
    public static void onPlayerStateChanged(HiResZoneFragment hiResZoneFragment, PlayerState state) {
        // Static bridge used by the observer registered in onViewCreated; the state is forwarded,
        // but refreshTabs only tells each tab to redraw its play state.
        hiResZoneFragment.refreshTabs(state);
    }

    public HiResZoneFragment() {
        // Orientation is checked once here to pick the content layout; later code re-checks
        // DeviceUtils.isVertical() wherever layout or column counts differ.
        setTitleLayoutId(R.layout.fragment_title);
        if (DeviceUtils.isVertical()) {
            setContentLayoutId(R.layout.fragment_hires_vertical);
        } else {
            setContentLayoutId(R.layout.fragment_hires);
        }
    }

    /**
     * 从 HiResModule 列表构建 Music 对象列表，用于单曲播放
     */
    private List<Music> buildMusicList(HiResZone hiResZone) {
        // Uses the same module list that showZones hands to tab.setData, so list indexes line up
        // with the tab's item positions when handleItemClick starts playback at the tapped
        // position.
        List<Music> musics = new ArrayList<>();
        for (HiResZone.HiResModule entity : hiResZone.getModules()) {
            // Only rid, artist, name and imageUrl are copied from each module; every other Music
            // field keeps its default.
            Music music = new Music();
            music.rid = entity.getId();
            music.artist = entity.getArtist();
            music.name = entity.getName();
            music.imageUrl = entity.getImageUrl();
            musics.add(music);
        }
        return musics;
    }

    /**
     * Tab 标题点击回调，打开对应的详情页面
     */
    private void onTitleClick(HiResZone hiResZone, View title) {
        openZone(hiResZone);
    }

    /**
     * Tab 内 item 点击回调
     */
    private void onItemClick(HiResZone hiResZone, BaseKuwoAdapter baseKuwoAdapter, int position) {
        handleItemClick(baseKuwoAdapter, hiResZone, position);
    }

    /**
     * Tab 内 item 播放按钮点击回调
     */
    private void onItemPlay(BaseKuwoAdapter baseKuwoAdapter, int position) {
        handleItemPlay(baseKuwoAdapter, position);
    }

    /**
     * 错误重试回调
     */
    public void onRetry() {
        // Same entry point as the first load, wired to the status view's retry action in
        // onViewCreated.
        presenter.loadZones();
    }

    /**
     * 播放状态刷新后，传递给所有已注册的 Tab 更新 UI
     */
    private void refreshTabs(PlayerState state) {
        if (tabs.size() > 0) {
            for (HomeTab<HiResZone.HiResModule> tab : tabs) {
                tab.onPlayStateChanged();
            }
        }
    }

    /** 根据日夜模式刷新 Tab 主题 */
    private static void applyNightMode(boolean isNightMode, HomeTab tab) {
        tab.onThemeChanged(isNightMode);
    }

    protected void onThemeChanged(boolean isNightMode) {
        // Deep mode uses deep_background and day mode uses main_background_color. This call also
        // replaces the fixed deep_background set earlier in onViewCreated.
        ViewUtils.setBackgroundColor(ResourceManager.getInstance().getColor(isNightMode ? R.color.deep_background : R.color.main_background_color), getContentView());
        if (!tabs.isEmpty()) {
            tabs.forEach(tab -> {
                applyNightMode(isNightMode, tab);
            });
        }
        // The logo adapters were built with a day drawable and a deep drawable, so a full rebind
        // lets them switch images.
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
        if (verticalAdapter != null) {
            verticalAdapter.notifyDataSetChanged();
        }
        // The theme delegate gets the last pass, after the tabs and logo adapters have been
        // updated.
        ThemeManager.INSTANCE.getHiResZoneDelegate().onThemeChanged(this, isNightMode);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Must come before loadZones, which returns at once, showing nothing, while the presenter
        // has no view.
        presenter.attachView(this);
        presenter.loadZones();
    }

    @Override
    public void onLoadError(int code) {

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(boolean isNightMode) {
        // The spacing comes from the x18 dimension resource and is converted to whole pixels by
        // the int cast.
        return new GridSpaceItemDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x18), 0, isNightMode);
    }

    public void onLoadComplete() {

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        Logger.d(TAG, getClass().getSimpleName() + "@" + getInstanceId() + " onFragmentPause");
        // getView() is null once the view has been destroyed, so focus is only moved back to the
        // root view while it still exists.
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Logger.d(TAG, getClass().getSimpleName() + "@" + getInstanceId() + " onFragmentResume");
    }

    @Override
    protected void onPageOut() {
        // A page-out log is only sent when the page has a title. Its duration is measured from
        // pageInTime, set in onPageIn; for example, entering at 10000 ms and leaving at 25000 ms
        // logs 15000.
        if (!TextUtils.isEmpty(getPageTitle())) {
            SourceType sourceType = getSourceType();
            String fromPath = sourceType != null ? sourceType.generatePath(true) : null;
            String pageId = getPageId();
            MusicLogger.sendPageLog(PageLogExt.LogType.PageOut, fromPath, pageId, "", "", SystemClock.elapsedRealtime() - pageInTime, getPageLogExtra());
        }
        // The logger's current path is cleared on every page-out, even when no log was sent.
        MusicLogger.setCurrentPath(null);
    }

    @Override
    protected GridLayoutManager createLayoutManager(boolean isNightMode) {
        return GridLayoutFactory.create(getActivity(), isNightMode);
    }

    @Override
    protected HiResZonePresenter createPresenter() {
        return new HiResZonePresenter();
    }

    @Override
    public void appendMusicList(List<Music> musics, long albumId, SourceType sourceType) {
        // Replaces the queue and starts at index 0. The album pagination (page 1, size 100) is
        // attached so playback can continue past the fetched tracks.
        PlayController.getInstance().replaceAndPlayFromTouch(musics, 0, presenter.createAlbumPagination(albumId, getSourceRoot()));
        // Records the album id as the queue's source under key_pre_play_list_from. showMusicList
        // stores a song-list id under the same key, and the single-song path writes an empty
        // string there.
        ConfigPrefs.putString("appconfig", "key_pre_play_list_from", "" + albumId, true);
    }

    @Override
    public String getPageId() {
        return "HiresAudio";
    }

    @Override
    public void showErrorToast(int errCode) {
        // Code 3 shows the empty-data text and code 2 the no-network text; every other code falls
        // back to server error. The presenter passes 3 itself when a track list comes back empty.
        if (errCode == 3) {
            ToastUtils.show(KwApp.getInstance().getString(R.string.data_empty));
        } else if (errCode == 2) {
            ToastUtils.show(KwApp.getInstance().getString(R.string.network_no_available));
        } else {
            ToastUtils.show(KwApp.getInstance().getString(R.string.server_error));
        }
    }

    @Override
    public void showStatus(int status) {
        // Status codes arrive only from the presenter's loadZones callback and may come before the
        // view is built.
        if (statusView == null) {
            return;
        }
        // Any current state is hidden first so that only one of empty, no-network or error is
        // shown.
        statusView.hide();
        if (status == 3) {
            statusView.showEmpty();
        } else if (status == 2) {
            statusView.showNoNetwork();
        } else {
            statusView.showError();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each tab is released and the list cleared, so later theme or player-state callbacks find
        // no tabs to update.
        if (tabs.size() > 0) {
            for (HomeTab<HiResZone.HiResModule> tab : tabs) {
                tab.release();
            }
            tabs.clear();
        }
        createPresenter().onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments(savedInstanceState, getArguments());
        // An initial background; the onThemeChanged call at the end of this method replaces it
        // with the color for the current mode.
        ViewUtils.setBackgroundColor(ResourceManager.getInstance().getColor(R.color.deep_background), getContentView());
        ((TextView) view.findViewById(R.id.text_title)).setText((KwApp.getInstance().getString(R.string.home_hires_title)));
        // 8 is View.GONE, so the title bar's search entry is removed from the layout.
        ViewUtils.setVisibility(8, (LinearLayout) view.findViewById(R.id.iv_search));
        // The play bar exists only in the landscape layout and is given this page's source type
        // for its own logging.
        if (!DeviceUtils.isVertical()) {
            initPlayBar(view);
            getPlayBar().setSourceType(getSourceType());
        }
        recyclerView = findRecyclerView(view, R.id.recycle_view);
        // Retrying from the status view reloads the whole zone list through the presenter.
        statusView = new ListHeaderHelper(view, () -> onRetry());
        PaySwitchUtil.getInstance().showHiresDialog(getString(R.string.dialog_title), getString(R.string.dialog_hires_tips));
        // Player-state updates reach the tabs through onPlayerStateChanged and refreshTabs.
        registerPlayerStateObserver(state -> onPlayerStateChanged(this, state));
        concatAdapter = new ConcatAdapter();
        // The logo adapter is added before any zone tabs, so it always renders as the first block.
        if (DeviceUtils.isVertical()) {
            if (ThemeManager.INSTANCE.getHiResVerticalLogoConfig().getValue()) {
                verticalAdapter = new HiResVerticalLogoAdapter(R.drawable.icon_hires_vertical, R.drawable.icon_hires_vertical_deep);
                concatAdapter.addAdapter(verticalAdapter);
            }
        } else {
            leftAdapter = new HiResLogoAdapter(R.drawable.icon_hires_left, R.drawable.icon_hires_left_deep);
            concatAdapter.addAdapter(leftAdapter);
        }
        recyclerView.setAdapter(concatAdapter);
        // The current deep-mode flag is applied right away so the background and logo adapters
        // match the active theme from the start.
        onThemeChanged(ResourceManager.getInstance().isDeepMode());
    }

    /**
     * 处理专区数据的返回结果
     * <p>
     * 遍历所有 zone，根据 zone 类型创建对应的 Tab：
     * <ul>
     *   <li>"15"(单曲) → 单曲 Tab</li>
     *   <li>其他(歌单 8 / 专辑 13) → 歌单/专辑 Tab</li>
     * </ul>
     */
    @Override
    public void showZones(List<HiResZone> zoneEntities) {
        if (statusView != null) {
            statusView.hide();
        }
        // Zones are processed in list order, and each adds one tab to both tabs and concatAdapter.
        for (HiResZone hiResZone : zoneEntities) {
            String hiResZoneType = hiResZone.getType();
            HomeTab.Builder b = new HomeTab.Builder<HiResZone.HiResModule>(getActivity())
                    .setTitleVisible(true)
                    .setTitle(hiResZone.getTitle());

            int layout = DeviceUtils.isVertical() ? R.layout.layout_tab_entity_zhenxuan_vertical : R.layout.layout_tab_entity_zhenxuan;
            // The three listeners capture this zone, so title and item clicks know which zone they
            // came from.
            b = b.setTabLayout(layout).setSpanCount(spanCount).setOnTitleClickListener(title -> {
                onTitleClick(hiResZone, title);
            }).setOnItemClickListener((baseKuwoAdapter, position) -> {
                onItemClick(hiResZone, baseKuwoAdapter, position);
            }).setOnPlayClickListener((baseKuwoAdapter, position) -> {
                onItemPlay(baseKuwoAdapter, position);
            });
            // Portrait tabs are laid out vertically with x16 item spacing and no background;
            // landscape tabs get the tab background in its day and deep variants.
            if (DeviceUtils.isVertical()) {
                b.setItemDecoration(new SpaceItemDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x16), 0)).setVertical(true).setShowBackground(false);
            } else {
                b.setBackgroundRes(R.drawable.background_zhenxuan_tab).setDeepBackgroundRes(R.drawable.background_zhenxuan_tab_deep).setShowBackground(true);
            }
            // Type "15" zones hold single songs. They use 4 columns in portrait, and 1 column in
            // landscape with an adapter fixed to hires_music_tab_width.
            if ("15".equals(hiResZoneType)) {
                b.setItemLayout(DeviceUtils.isVertical() ? R.layout.item_tab_hires_music_vertical : R.layout.item_tab_hires_music);
                b.setSpanCount(DeviceUtils.isVertical() ? 4 : 1);
                // The zone type is set only for single-song tabs; the other branch sets it to
                // null.
                b.setZoneType(hiResZoneType);
                // The delegate sees the builder after all defaults are set and before build, so it
                // can override any of them.
                ThemeManager.INSTANCE.getHiResZoneDelegate().configureTab(this, b);
                HomeTab tab = (HomeTab) b.build();
                HiResTabAdapter tabAdapter = DeviceUtils.isVertical() ? new HiResTabAdapter(tab) : new HiResTabAdapter(tab,
                        getResources().getDimensionPixelOffset(R.dimen.hires_music_tab_width));
                tab.setData(hiResZone.getModules());
                tabs.add(tab);
                concatAdapter.addAdapter(tabAdapter);
            } else {
                // Song-list and album zones show one row, with 4 columns in portrait and 2 in
                // landscape.
                int column2 = DeviceUtils.isVertical() ? 4 : 2;
                b.setSpanCount(column2).setRowCount(1);
                b.setZoneType(null);
                ThemeManager.INSTANCE.getHiResZoneDelegate().configureTab(this, b);
                HomeTab tab2 = (HomeTab) b.build();
                HiResTabAdapter tabAdapter2 = new HiResTabAdapter(tab2);
                tab2.setData(hiResZone.getModules());
                tabs.add(tab2);
                concatAdapter.addAdapter(tabAdapter2);
            }
        }
    }

    /**
     * Tab 内 item 播放按钮点击处理
     * <p>
     * 当前列表正在播放时切换播放/暂停，否则加载对应歌单/专辑的单曲并播放
     */
    private void handleItemPlay(BaseKuwoAdapter baseKuwoAdapter, int position) {
        // instanceof is false for null and for non-module items, so such positions are ignored.
        if (baseKuwoAdapter.getItem(position) instanceof HiResZone.HiResModule) {
            HiResZone.HiResModule entity = (HiResZone.HiResModule) baseKuwoAdapter.getItem(position);
            // Only song-list ("8") and album ("13") items react to the play button.
            if ("8".equals(entity.getType()) || "13".equals(entity.getType())) {
                // The event path is this page's source with the item name appended, when a name is
                // present.
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
                if (entity.getName() != null) {
                    sourceType.appendChild(entity.getName());
                }
                // If this item's list is already the prepared play list, the button toggles.
                // Playing or buffering pauses and logs PAUSE; any other status resumes through
                // continuePlay2 and logs PLAY.
                if (PlayerStateManager.getInstance().isPrePlayList(entity.getId())) {
                    KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                    if (AppPlayer.getInstance().getStatus() == PlayProxy.Status.PLAYING || AppPlayer.getInstance().getStatus() == PlayProxy.Status.BUFFERING) {
                        AppPlayer.getInstance().pause();
                        MusicLogger.sendEvent(sourceType.generatePath(true), "PAUSE");
                        return;
                    }
                    PlayController.getInstance().continuePlay2(1, ContinuePlayFrom.HIRES_ZONE_FRAGMENT);
                    MusicLogger.sendEvent(sourceType.generatePath(true), "PLAY");
                    return;
                }
                // Otherwise the first page (index 0) is fetched. The result comes back through
                // showMusicList for song lists or appendMusicList for albums.
                if ("8".equals(entity.getType())) {
                    presenter.loadSongListMusic(entity.getId(), 0, sourceType);
                } else if ("13".equals(entity.getType())) {
                    MusicLogger.sendEvent(sourceType.generatePath(true), "PLAY");
                    presenter.loadAlbumMusic(entity.getId(), 0, sourceType);
                }
            }
        }
    }

    /**
     * Tab 内 item 点击处理
     * <p>
     * 根据模块类型分别处理：
     * <ul>
     *   <li>"8"/"13"(歌单/专辑) → 跳转到详情页面并上报日志</li>
     *   <li>"15"(单曲) → 构建播放列表并播放</li>
     * </ul>
     */
    private void handleItemClick(BaseKuwoAdapter baseKuwoAdapter, HiResZone hiResZone, int position) {
        // Song-list and album items open a detail page; single-song items replace the queue with
        // the whole zone.
        if (baseKuwoAdapter.getItem(position) instanceof HiResZone.HiResModule) {
            HiResZone.HiResModule entity = (HiResZone.HiResModule) baseKuwoAdapter.getItem(position);
            switch (entity.getType()) {
                // The detail page opens only when the item has a name; without one a warning is
                // logged. The OPEN_PAGE event is sent either way.
                case "8": {
                    SongListInfo songListInfo = new SongListInfo();
                    songListInfo.setName(entity.getName());
                    songListInfo.setImageUrl(entity.getImageUrl());
                    songListInfo.setId(String.valueOf(entity.getId()));
                    Bundle bundle = null;
                    SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
                    if (entity.getName() != null) {
                        sourceType.appendChild(entity.getName());
                        bundle = BaseKuwoFragment.createArguments(getPageTitle(), getSourceType());
                        // The same key_songlist_info key carries a SongListInfo here and an
                        // AlbumInfo in the album case.
                        bundle.putSerializable("key_songlist_info", songListInfo);
                        FragmentLauncher.open(SongListDetailFragment.class, bundle);
                    } else {
                        Logger.w(TAG, IntParser.format(" onItemClick item:%s ", entity));
                    }
                    Map<String, String> extraMap = new HashMap<>();
                    extraMap.put("EVENT_NAME", "click_HiresAudio_Album");
                    extraMap.put("page_id", getPageId());
                    extraMap.put("elem_id", Long.toString(entity.getId()));
                    extraMap.put("elem_name", entity.getName());
                    MusicLogger.sendEventWithExtras(sourceType.generatePath(true), "OPEN_PAGE", extraMap);
                    break;
                }
                // Mirrors the song-list case but opens the album detail page with an AlbumInfo.
                case "13": {
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setName(entity.getName());
                    albumInfo.setImageUrl(entity.getImageUrl());
                    albumInfo.setId(String.valueOf(entity.getId()));
                    Bundle bundle = null;
                    SourceType sourceType2 = SourceType.makeSourceTypeWithRoot(getSourceType());
                    if (entity.getName() != null) {
                        sourceType2.appendChild(entity.getName());
                        bundle = BaseKuwoFragment.createArguments(getPageTitle(), getSourceType());
                        bundle.putSerializable("key_songlist_info", albumInfo);
                        FragmentLauncher.open(AlbumMusicDetailFragment.class, bundle);
                    } else {
                        Logger.w(TAG, IntParser.format(" onItemClick item:%s ", entity));
                    }
                    Map<String, String> extraMap2 = new HashMap<>();
                    extraMap2.put("EVENT_NAME", "click_HiresAudio_Album");
                    extraMap2.put("page_id", getPageId());
                    extraMap2.put("elem_id", Long.toString(entity.getId()));
                    extraMap2.put("elem_name", entity.getName());
                    MusicLogger.sendEventWithExtras(sourceType2.generatePath(true), "OPEN_PAGE", extraMap2);
                    break;
                }
                case "15": {
                    // The list covers every module in the zone, and playback starts at the tapped
                    // position; for example, tapping the third item starts at index 2.
                    List<Music> musicsEntities = buildMusicList(hiResZone);
                    PlayController.getInstance().replaceAndPlay(musicsEntities, position);
                    // An empty string marks that the queue did not come from a song list or album.
                    ConfigPrefs.putString("appconfig", "key_pre_play_list_from", "", true);
                    SourceType sourceType3 = SourceType.makeSourceTypeWithRoot(getSourceType());
                    sourceType3.appendChild(entity.getName());
                    String fromPath = sourceType3.generatePath(true);
                    MusicLogger.sendEvent(fromPath, "PLAY");
                    break;
                }
            }
        }
    }

    /**
     * Tab 标题点击处理，跳转到对应的完整详情页面
     */
    private void openZone(HiResZone hiResZone) {
        String name = hiResZone.getTitle();
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
        sourceType.appendChild(SourceType.makeNoEmptyStr(name));
        // The arguments use the child source type that already includes the zone title.
        Bundle bundle = BaseKuwoFragment.createArguments(name, sourceType);
        bundle.putSerializable("key_page_hi_res_zone", hiResZone);
        // A zone with no type logs a message and opens nothing.
        if (hiResZone.getType() == null) {
            Logger.i(TAG, "onTitleClick hiResZone digest is null");
            return;
        }
        // Types "8" and "13" share the album-style list page, and "15" opens the song list page.
        // Any other type does nothing and sends no event.
        switch (hiResZone.getType()) {
            case "8":
            case "13":
                FragmentLauncher.open(HiResAlbumFragment.class, bundle);
                reportOpenPage(sourceType);
                break;
            case "15":
                FragmentLauncher.open(HiResMusicFragment.class, bundle);
                reportOpenPage(sourceType);
                break;
        }
    }

    private void reportOpenPage(SourceType sourceType) {
        MusicLogger.sendEvent(sourceType.generatePath(), "OPEN_PAGE");
    }

    @Override
    public void showLoading() {
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    @Override
    public void showMusicList(List<Music> musics, long playlistId, SourceType sourceType) {
        // Same as appendMusicList but uses song-list pagination (page 1, size 100) and stores the
        // song-list id as the queue source.
        PlayController.getInstance().replaceAndPlayFromTouch(musics, 0, presenter.createSongListPagination(playlistId, getSourceRoot()));
        ConfigPrefs.putString("appconfig", "key_pre_play_list_from", "" + playlistId, true);
    }

    @Override
    protected void onPageIn() {
        // The page id is recorded on every page-in. The log and current path are set only when a
        // title exists, and the log uses -1 as its duration.
        PageRecorder.record(getPageId());
        if (!TextUtils.isEmpty(getPageTitle())) {
            SourceType sourceType = getSourceType();
            String fromPath = null;
            if (sourceType != null) {
                fromPath = sourceType.generatePath(true);
            }
            MusicLogger.sendPageLog(PageLogExt.LogType.PageIn, fromPath, getPageId(), "", "", -1L, getPageLogExtra());
            MusicLogger.setCurrentPath(fromPath);
        }
        // The timestamp saved here is what onPageOut subtracts from to get the time spent on the
        // page.
        MusicLogger.setPageInTime(pageInTime = SystemClock.elapsedRealtime());
    }
}
