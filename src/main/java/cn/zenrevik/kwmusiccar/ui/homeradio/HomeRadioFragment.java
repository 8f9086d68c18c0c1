/*
 * Builds the home tab for radio and audiobooks as a RecyclerView on a ConcatAdapter. The adapter
 * stacks a banner (non-vertical devices only), a music-radio section and an audiobook-album
 * section, each section a HomeTab wrapped in a SectionAdapter. HomeRadioPresenter loads the lists
 * and calls back through HomeRadioView; the fragment pushes them into the tabs and keeps KwList
 * copies that are written to saved state. Radio taps start, pause or continue playback through
 * PlayController. Album play taps fetch the first chapter page and then play the book, preferring
 * locally stored chapters and history. Reconnects trigger the presenter's retry of failed
 * sections, and player state changes are passed on to each tab.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;

import layout.GridLayoutFactory;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DimenUtils;
import cn.zenrevik.base.util.NetworkUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.ChapterListInfo;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.radiomusic.RadioMusicFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.tingshu.fragment.TingShuAlbumDetailFragment;
import cn.zenrevik.tingshu.fragment.TingShuClassifyFragment;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import app.adapter.BigPlayAdapter;

import recycler.BaseKuwoAdapter;

import section.PlayerStateObserver;
import section.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

import changting.ChangTingPlayer;

import decoration.GridSpacingDecoration;
import decoration.SpacingDecoration;
import decoration.VerticalSpacingDecoration;

import playcontrol.PlayController;
import app.localmusic.ToastUtils;

import app.delegate.ThemeManager;

import ad.AudioAdManager;
import connectivity.NetworkStateMonitor;
import db.ChapterDao;
import navigation.BundleBuilder;
import h5.FragmentLauncher;
import player.AppPlayer;
import skin.ResourceManager;
import stats.MusicLogger;

public class HomeRadioFragment extends BaseMvpFragment<HomeRadioView, HomeRadioPresenter> implements HomeRadioView {

    private static final String TAG = HomeRadioFragment.class.getSimpleName();

    /**
     * Section controllers are created in onViewCreated, so every use checks them for null in case
     * a presenter callback or screen change arrives without them.
     */
    private HomeTab<RadioInfo> musicRadioTab, audioRadioTab;
    private HomeTab<AlbumInfo> albumTab;
    /**
     * Created only when DeviceUtils.isVertical() is false, so it stays null on vertical devices
     * and each caller checks it.
     */
    private BigPlayAdapter bannerAdapter;
    private ConcatAdapter concatAdapter;
    private RecyclerView recyclerView;
    private List<ChapterBean> chapterList = new ArrayList<>();
    /**
     * Latest lists from the presenter, kept so onSaveInstanceState can store them; when one holds
     * items, initData shows it instead of requesting it again.
     */
    private KwList<RadioInfo> musicRadios = null;
    private KwList<RadioInfo> audioRadios = null;
    private KwList<AlbumInfo> albums = null;
    /**
     * Book most recently requested through an album play button; playAlbum compares against it to
     * tell a repeat tap on the same album from a new album.
     */
    private BookBean playingBook;

    /**
     * The layout is chosen once, at construction, from the device orientation.
     */
    public HomeRadioFragment() {
        if (DeviceUtils.isVertical()) {
            setLayoutId(R.layout.fragment_home_radio_vertical);
        } else {
            setLayoutId(R.layout.fragment_home_radio);
        }
    }

    /**
     * Plays or toggles a book from locally stored chapters and returns whether it handled the
     * request; false tells the caller to use the fetched chapter list. If the player already holds
     * a book with the same id, it pauses while playing and resumes otherwise. For a different book
     * it needs at least one stored chapter, else it returns false. A null argument or no current
     * book also returns false.
     */
    private boolean playBookFromChapters(BookBean bookBean) {
        boolean hasPlayChapters = true;
        BookBean playingBookData = ChangTingPlayer.getInstance().getCurrentBook();
        if ((bookBean != null && playingBookData != null && bookBean.mBookId == playingBookData.mBookId)) {
            if (ChangTingPlayer.getInstance().getStatus() == PlayProxy.Status.PLAYING) {
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                ChangTingPlayer.getInstance().pause();
            } else {
                ChangTingPlayer.getInstance().resume("HomeRadioFragment-playTSWithDBIndex");
            }
        } else if ((bookBean != null && playingBookData != null && bookBean.mBookId != playingBookData.mBookId)) {
            KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
            List<ChapterBean> chapterBeanList = ChapterDao.getInstance().queryChapters(bookBean.mBookId);
            if (chapterBeanList != null && chapterBeanList.size() > 0) {
                // History is looked up by the first stored chapter; its first entry supplies the
                // chapter to resume and the progress within it.
                List<ChapterBean> dbList = ChapterDao.getInstance().queryHistory(chapterBeanList.get(0));
                if (dbList != null && !dbList.isEmpty()) {
                    // The stored mIndex is lowered by one to give the list position, e.g. a
                    // history entry with mIndex 3 starts at chapterBeanList position 2 with its
                    // saved progress.
                    PlayController.getInstance().playBookFrom(bookBean, chapterBeanList, dbList.get(0).mIndex - 1, dbList.get(0).mProgress);
                } else {
                    // No history: start the first chapter from the beginning.
                    PlayController.getInstance().playBookFrom(bookBean, chapterBeanList, 0, 0);
                }
            } else {
                hasPlayChapters = false;
            }
        } else {
            hasPlayChapters = false;
        }
        return hasPlayChapters;
    }

    /**
     * Static route that forwards a player state to the private onPlayerStateChanged for code that
     * holds the fragment but cannot call the private method.
     */
    public static void dispatchPlayerState(HomeRadioFragment self, PlayerState state) {
        self.onPlayerStateChanged(state);
    }

    @Override
    public String getPageName() {
        return "RadioTab";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected GridLayoutManager createLayoutManager(boolean isHorizontalScreen) {
        return GridLayoutFactory.create(getActivity(), isHorizontalScreen);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(boolean isHorizontalScreen) {
        return new GridSpacingDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x18), (int) KwApp.getInstance().getResources().getDimension(R.dimen.y16), isHorizontalScreen);
    }

    @Override
    protected HomeRadioPresenter createPresenter() {
        return new HomeRadioPresenter();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // 仅在Fragment重建时恢复
        if (savedInstanceState != null) {
            // Keys match those written in onSaveInstanceState; a restored list with items lets
            // initData skip the network load for that section.
            musicRadios = (KwList<RadioInfo>) BundleBuilder.getSerializable(savedInstanceState, "music_radios");
            audioRadios = (KwList<RadioInfo>) BundleBuilder.getSerializable(savedInstanceState, "audio_radios");
            albums = (KwList<AlbumInfo>) BundleBuilder.getSerializable(savedInstanceState, "tingshu_album");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null field is stored as null, so after recreation initData loads that section from the
        // network.
        outState.putSerializable("music_radios", musicRadios);
        outState.putSerializable("audio_radios", audioRadios);
        outState.putSerializable("tingshu_album", albums);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = findRecyclerView(view, R.id.recycle_view);

        // The adapter and tabs must exist before onScreenChanged runs, because it only updates
        // objects that are non-null.
        concatAdapter = buildConcatAdapter();
        recyclerView.setAdapter(concatAdapter);
        this.onScreenChanged(ResourceManager.getInstance().isHorizontalScreen());
        // Registers a PlayerStateObserver built with this fragment so that player state updates
        // can reach it.
        addPlayerStateObserver(new PlayerStateObserver(HomeRadioFragment.this));
    }

    @Override
    public void onDestroyView() {
        // Releases the banner and each tab with the view; buildConcatAdapter creates new ones when
        // the view is created again.
        super.onDestroyView();
        if (bannerAdapter != null) {
            bannerAdapter.release();
        }

        if (musicRadioTab != null) {
            musicRadioTab.release();
        }

        if (audioRadioTab != null) {
            audioRadioTab.release();
        }

        if (albumTab != null) {
            albumTab.release();
        }
    }

    /**
     * The music tab uses this for both item taps and play-button taps, so either one plays or
     * toggles the radio; title becomes the second segment of the statistics path.
     */
    private BaseKuwoAdapter.OnItemClickListener createRadioClickListener(final String title) {
        return (adapter, position) -> {
            onRadioItemClicked(title, adapter, position);
        };
    }

    private BaseKuwoAdapter.OnItemClickListener createAlbumOpenListener() {
        return (adapter, position) -> openAlbumDetail(adapter, position);
    }

    private BaseKuwoAdapter.OnItemClickListener createAlbumPlayListener() {
        return (adapter, position) -> playAlbum(adapter, position);
    }

    /**
     * Music section: two rows, at most four items, four spans on vertical devices and two
     * otherwise, with spacing chosen per orientation; its retry action is refreshMusicRadios.
     */
    private HomeTab<RadioInfo> createMusicRadioTab() {
        HomeTab.Builder builder = new HomeTab.Builder<RadioInfo>(getActivity())
                .setTitleVisible(true)
                .setTitle(KwApp.getInstance().getResources().getString(R.string.music_radio)).setItemLayout(DeviceUtils.isVertical() ? R.layout.item_tab_entity_radio_vertical : R.layout.item_tab_entity_radio).setItemDecoration(DeviceUtils.isVertical() ? new VerticalSpacingDecoration()
                        : new SpacingDecoration((int) getResources().getDimension(R.dimen.x13), (int) getResources().getDimension(R.dimen.y2))).setRowCount(2).setItemBinder(new HomeTab.RadioItemBinder()).setMaxItemCount(4);
        int num = DeviceUtils.isVertical() ? 4 : 2;
        HomeTab.Builder builder1 = builder.setSpanCount(num).setOnMoreClickListener(view -> {
            openMusicRadioList(view);
        }).setOnItemClickListener(createRadioClickListener(getString(R.string.music_radio))).setOnPlayClickListener(createRadioClickListener(getString(R.string.music_radio))).setOnRetryListener(() -> refreshMusicRadios()).setBackgroundRes(R.drawable.background_tab).setDeepBackgroundRes(R.drawable.home_radio_tab_background_deep);
        // Vertical devices get a separate tab layout and a "more" footer with its own text.
        if (DeviceUtils.isVertical()) {
            builder1.setTabLayout(R.layout.layout_tab_radio_vertical);
            builder1.setShowMore(true);
            builder1.setMoreText("查看更多精选音乐");
        }
        // The theme is applied to the builder before build(); the album tab is not passed to
        // ThemeManager.
        ThemeManager.INSTANCE.applyTabTheme(this, builder1);
        return builder1.build();
    }

    private BigPlayAdapter getBannerAdapter() {
        return bannerAdapter;
    }

    /**
     * 计算每一个音频布局的宽度
     */
    private int calcAudioLayoutWidth(Context context, int gridRows) {
        return DimenUtils.getDimensionPixel(context, R.dimen.home_radio_audio_layout_width);
    }

    /**
     * Album section: one row and at most four items; an item tap opens the album detail page,
     * while the play button starts playback. No item binder is set here, unlike the music tab.
     */
    private HomeTab<AlbumInfo> createAlbumTab() {
        HomeTab.Builder builder = new HomeTab.Builder<AlbumInfo>(getActivity())
                .setTitleVisible(true)
                .setTitle(KwApp.getInstance().getResources().getString(R.string.audio_tingshu)).setItemLayout(DeviceUtils.isVertical() ? R.layout.item_tab_entity_radio_vertical : R.layout.item_tab_entity_radio).setItemDecoration(DeviceUtils.isVertical() ? new VerticalSpacingDecoration()
                        : new SpacingDecoration((int) getResources().getDimension(R.dimen.x13), (int) getResources().getDimension(R.dimen.y8)))
                .setRowCount(1).setMaxItemCount(4);
        int num = DeviceUtils.isVertical() ? 4 : 2;
        HomeTab.Builder builder1 = builder.setSpanCount(num).setOnMoreClickListener(view -> {
            openTingshuClassify(view);
        }).setOnItemClickListener(createAlbumOpenListener()).setOnPlayClickListener(createAlbumPlayListener()).setOnRetryListener(() -> refreshAlbums()).setBackgroundRes(R.drawable.background_tab).setDeepBackgroundRes(R.drawable.home_radio_tab_background_deep);
        if (DeviceUtils.isVertical()) {
            builder1.setTabLayout(R.layout.layout_tab_radio_vertical);
            builder1.setShowMore(true);
            builder1.setMoreText("查看更多听书推荐");
        }
        return builder1.build();
    }

    @NonNull
    private ConcatAdapter buildConcatAdapter() {
        // The order of this list is the on-screen order: banner, music radios, then albums.
        List<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> adapterList = new ArrayList<>();
        if (!DeviceUtils.isVertical()) {
            bannerAdapter = new BigPlayAdapter();
            bannerAdapter.setSourceType(getSourceRoot());
            adapterList.add(bannerAdapter);
        }
        // 计算每一个音频布局宽度
        final int layoutWidth = calcAudioLayoutWidth(this.getContext(), 2);

        // 音乐电台
        musicRadioTab = createMusicRadioTab();
        // Both sections receive the same width from calcAudioLayoutWidth.
        adapterList.add(new SectionAdapter(musicRadioTab, layoutWidth));
        // 听书专辑
        albumTab = createAlbumTab();
        adapterList.add(new SectionAdapter(albumTab, layoutWidth));

        return new ConcatAdapter(adapterList);
    }

    @Override
    public void showAudioRadios(List<RadioInfo> list) {
        if (audioRadioTab != null) {
            audioRadioTab.setData(list);
        }
        // The items are added to a new KwList, which onSaveInstanceState stores.
        audioRadios = new KwList<>();
        audioRadios.addAll(list);
        // All sections report the same "MAIN_RADIO" tag to notifyDataReady.
        notifyDataReady("MAIN_RADIO");
    }

    @Override
    public void showMusicRadios(List<RadioInfo> list) {
        if (musicRadioTab != null) {
            musicRadioTab.setData(list);
        }
        musicRadios = new KwList<>();
        musicRadios.addAll(list);
        notifyDataReady("MAIN_RADIO");
    }

    /**
     * Builds a statistics path of root, section title and radio name, and marks the action as a
     * touchscreen one. If this radio is the one now playing, it pauses while playing or buffering
     * and continues otherwise. Any other radio starts through playFromSourceDelayed. Each branch
     * logs PLAY or PAUSE against the same path.
     */
    private void onRadioItemClicked(String title, BaseKuwoAdapter adapter, int position) {
        Object object = adapter.getItem(position);
        // Items that are not RadioInfo are ignored.
        if (object instanceof RadioInfo) {
            RadioInfo info = (RadioInfo) adapter.getItem(position);
            int radioId = info.getRadioId();
            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot());
            sourceType.appendChild(title);
            sourceType.appendChild(SourceType.makeNoEmptyStr(info.getName()));
            String path = sourceType.generatePath(true);
            final PlayFrom touchscreen = PlayFrom.TOUCHSCREEN;
            KwCarPlay.setPlayFrom(touchscreen);
            if (PlayerStateManager.getInstance().isNowPlayingRadio(radioId)) {
                if (AppPlayer.getInstance().getStatus() == cn.zenrevik.service.PlayProxy.Status.PLAYING
                        || AppPlayer.getInstance().getStatus() == cn.zenrevik.service.PlayProxy.Status.BUFFERING) {
                    PlayController.getInstance().pausePlay(1);
                    MusicLogger.logAction(path, "PAUSE");
                } else {
                    PlayController.getInstance().continuePlay2(1, ContinuePlayFrom.HOME_RADIO_FRG);
                    MusicLogger.logAction(path, "PLAY");
                }
            } else {
                PlayController.getInstance().playFromSourceDelayed(info.getRadioId(), info.getName(), path, touchscreen.getValue());
                MusicLogger.logAction(path, "PLAY");
            }
        }
    }

    /**
     * Passes a BookBean filled from the album's id, image, name and artist under "bookBean". The
     * source path stops at the section title, without the album name that playAlbum adds.
     */
    private void openAlbumDetail(BaseKuwoAdapter adapter, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof AlbumInfo) {
            AlbumInfo albumInfo = (AlbumInfo) object;
            String title = getResources().getString(R.string.audio_tingshu);
            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot());
            sourceType.appendChild(title);
            Bundle bd = BaseKuwoFragment.createArguments(title, sourceType);
            BookBean bookBean = new BookBean();
            bookBean.mBookId = albumInfo.getAlbumId();
            bookBean.mImgUrl = albumInfo.getImageUrl();
            bookBean.mName = albumInfo.getName();
            bookBean.mArtist = albumInfo.getArtist();
            bookBean.mArtistId = String.valueOf(albumInfo.getArtistId());
            bd.putParcelable("bookBean", bookBean);
            FragmentLauncher.open(TingShuAlbumDetailFragment.class, bd);
        }
    }

    /**
     * Shows a toast and returns when offline, and returns with only a log line when AudioAdManager
     * refuses playback. Otherwise it builds a BookBean whose path is root/title/album name. It
     * sets play type 4 so showChapterList will act on the reply, then asks for chapter page 0 of
     * size 20.
     */
    private void playAlbum(BaseKuwoAdapter adapter, int position) {
        if (false == NetworkUtil.isConnected()) {
            ToastUtils.show(getString(R.string.network_error));
            return;
        }

        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG, "playPre tme audio Ad");
            return;
        }
        Object object = adapter.getItem(position);
        if (object instanceof AlbumInfo) {
            AlbumInfo albumInfo = (AlbumInfo) object;
            String title = getResources().getString(R.string.audio_tingshu);
            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(title).appendChild(SourceType.makeNoEmptyStr(albumInfo.getName()));
            BookBean bookBean = new BookBean();
            bookBean.mBookId = albumInfo.getAlbumId();
            bookBean.mImgUrl = albumInfo.getImageUrl();
            bookBean.mName = albumInfo.getName();
            bookBean.mArtist = albumInfo.getArtist();
            bookBean.mArtistId = String.valueOf(albumInfo.getArtistId());
            bookBean.mTitle = String.valueOf(albumInfo.getTitle());
            // lsrc and psrc get the same path.
            bookBean.lsrc = bookBean.psrc = sourceType.generatePath();
            PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
            // 4 即 TYPE_CHANGTING
            playerState.setPlayType(4);
            // A first tap or a different album loads chapters and remembers the book. For the same
            // album, ChangTingPlayer is paused if it is playing; otherwise chapters are reloaded
            // and showChapterList resumes or replays the book.
            if (playingBook == null) {
                playingBook = bookBean;
                presenter.loadChapters(bookBean, 0, 20);
            } else {
                if (playingBook.mBookId == bookBean.mBookId) {
                    if (ChangTingPlayer.getInstance().getStatus() == PlayProxy.Status.PLAYING) {
                        KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                        ChangTingPlayer.getInstance().pause();
                    } else {
                        presenter.loadChapters(bookBean, 0, 20);
                    }
                } else {
                    presenter.loadChapters(bookBean, 0, 20);
                    playingBook = bookBean;
                }
            }
        }
    }

    private void openMusicRadioList(View v) {
        String title = getResources().getString(R.string.music_radio);
        FragmentLauncher.open(RadioMusicFragment.class, BaseKuwoFragment.createArguments(title, SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(title)));
    }

    private void refreshMusicRadios() {
        // prepareRetry runs before the reload.
        prepareRetry();
        presenter.loadMusicRadios();
    }

    private void openTingshuClassify(View v) {
        Class<TingShuClassifyFragment> clazz = TingShuClassifyFragment.class;
        String title = getResources().getString(R.string.audio_tingshu);
        FragmentLauncher.open(clazz, BaseKuwoFragment.createArguments(title, SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(title)));
    }

    private void refreshAlbums() {
        prepareRetry();
        presenter.loadAlbums();
    }

    /**
     * On reconnection the presenter reloads only the sections whose last request ended in
     * CONNECT_FAILED; losing the connection triggers nothing.
     */
    private void onConnectionChanged(Boolean connected) {
        if (connected) {
            presenter.retryFailedRequests();
        }
    }

    private void onPlayerStateChanged(PlayerState playerState) {
        if (musicRadioTab != null) {
            musicRadioTab.onPlayStateChanged();
        }
        if (audioRadioTab != null) {
            audioRadioTab.onPlayStateChanged();
        }
        if (albumTab != null) {
            albumTab.onPlayStateChanged();
        }
    }

    @Override
    public void showAudioRadioLoading() {
        if (audioRadioTab != null) {
            audioRadioTab.showLoading();
        }
    }

    @Override
    public void showMusicRadioLoading() {
        if (musicRadioTab != null) {
            musicRadioTab.showLoading();
        }
    }

    @Override
    public void showAlbumsLoading() {
        if (albumTab != null) {
            albumTab.showLoading();
        }
    }

    @Override
    public void onScreenChanged(boolean isHorizontalScreen) {
        super.onScreenChanged(isHorizontalScreen);
        if (musicRadioTab != null) {
            musicRadioTab.onScreenChanged(isHorizontalScreen);
        }
        if (audioRadioTab != null) {
            audioRadioTab.onScreenChanged(isHorizontalScreen);
        }
        if (bannerAdapter != null) bannerAdapter.setVisible(isHorizontalScreen);
        if (albumTab != null) {
            albumTab.onScreenChanged(isHorizontalScreen);
        }
    }

    @Override
    public void onFragmentPause() {
        Logger.info(TAG, getClass().getSimpleName() + "@" + getInstanceId() + " onFragmentPause");
        // The root view takes focus before the base pause handling runs.
        if (getView() != null) {
            getView().requestFocus();
        }
        super.onFragmentPause();
        // The banner pauses after the base pause and, in onFragmentResume, resumes before the base
        // resume.
        BigPlayAdapter bannerAdapter = getBannerAdapter();
        if (bannerAdapter != null) {
            bannerAdapter.pause();
        }
    }

    @Override
    public void onFragmentResume() {
        BigPlayAdapter bannerAdapter = getBannerAdapter();
        if (bannerAdapter != null) {
            bannerAdapter.resume();
        }
        Logger.info(TAG, getClass().getSimpleName() + "@" + getInstanceId() + " onFragmentResume");
        super.onFragmentResume();
    }

    @Override
    public void hideStateView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Attaching first lets load callbacks reach this fragment. For music radios and albums, a
        // cached list with items is shown again; otherwise it is requested.
        presenter.attachView(HomeRadioFragment.this);
        if (this.musicRadios != null && this.musicRadios.size() > 0) {
            showMusicRadios(this.musicRadios.getList());
        } else {
            presenter.loadMusicRadios();
        }

        if (this.albums != null && this.albums.size() > 0) {
            showAlbums(this.albums.getList());
        } else {
            presenter.loadAlbums();
        }
        // Uses the view lifecycle owner, so observation ends with the view.
        NetworkStateMonitor.INSTANCE.getConnectedState().observe(getViewLifecycleOwner(), this::onConnectionChanged);
    }

    @Override
    public void refreshAudioRadioItem(int position) {
        if (audioRadioTab != null) {
            // The int received is the error type the presenter computed with
            // BasePresenter.toErrorType; it is passed to showError together with false.
            audioRadioTab.showError(position, false);
        }

    }

    @Override
    public void refreshAlbumItem(int position) {
        if (albumTab != null) {
            albumTab.showError(position, false);
        }
    }

    @Override
    public void refreshMusicRadioItem(int position) {
        if (musicRadioTab != null) {
            musicRadioTab.showError(position, false);
        }
    }

    @Override
    public void showAlbums(List<AlbumInfo> list) {
        if (albumTab != null) {
            albumTab.setData(list);
        }
        albums = new KwList<>();
        albums.addAll(list);
        notifyDataReady("MAIN_RADIO");
    }

    @Override
    public void showChapterList(BookBean bookBean, ChapterListInfo chapterListInfo) {
        // Acts only when play type is 4, which playAlbum sets before loading chapters. With a
        // chapter list, it first tries playBookFromChapters and falls back to the fetched chapters
        // from index 0, progress 0. Without a list it tries only the local path.
        int type = PlayerStateManager.getInstance().getPlayerState().getPlayType();
        if (type == 4) {
            if (chapterListInfo != null) {
                if (!playBookFromChapters(bookBean)) {
                    PlayController.getInstance().playBookFrom(bookBean, chapterListInfo.getChapterBeans(), 0, 0);
                }
            } else {
                playBookFromChapters(bookBean);
            }
        } else {
            Logger.info(TAG, " onLoadChapterSuccess PlayType is not TYPE_CHANGTING");
        }
    }

    @Override
    public void showChapterListError(int error) {
        // The error code is not shown; every failure gets the same toast.
        ToastUtils.show("获取听书列表失败");
    }

    @Override
    public void showStateView(int type) {

    }
}
