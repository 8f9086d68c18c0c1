package player;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.ListType;
import java.util.List;
import java.util.ArrayList;
import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import scan.MusicScanner;

/**
 * Entry point to the app's player parts: the music player ({@link PlayControl}), the song lists,
 * the local library and its scanner, downloads and the quality / sound settings. All parts are
 * created together on first use; observers of {@code m3.MessageTypes.OBSERVER_PLAYER} are told once
 * the player is ready. Several accessor names lead to the same part, as different pages name them
 * differently.
 */
public final class AppPlayer {

    private static final AppPlayer INSTANCE = new AppPlayer();

    private final ListManager listManager = new ListManager();
    private final PlayControl playControl = new PlayControl(listManager);
    private final LocalManager localManager = new LocalManager(listManager);
    private final MusicScanner scanner = new MusicScanner(listManager);
    private final DownloadManager downloadManager = new DownloadManager(listManager);
    private final FmPlayControl fmPlayControl = new FmPlayControl();
    private final TrialPlayer trialPlayer = new TrialPlayer();
    private final QualitySettings qualitySettings = new QualitySettings();
    private final SoundSettings soundSettings = new SoundSettings();
    private final CloudControl cloudControl = new CloudControl();
    private final PlayCacheManager playCacheManager = new PlayCacheManager();
    private final RemoteConfig remoteConfig = new RemoteConfig();
    private final f9.QukuNetwork qukuNetwork = new f9.QukuNetwork();

    private AppPlayer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                INSTANCE.playControl.restore();
                PlayerEvents.playerReady();
            }
        });
    }

    public static AppPlayer getInstance() {
        return INSTANCE;
    }

    // ---- instance shortcuts ----

    public int getCurrentPos() {
        return playControl.getCurrentPos();
    }

    public Music getCurrentMusic() {
        return playControl.getNowPlayingMusic();
    }

    public PlayProxy.Status getStatus() {
        return playControl.getStatus();
    }

    public boolean isPlaying() {
        return playControl.isPlaying();
    }

    public void pause() {
        playControl.pause();
    }

    public String getCloudPath(Music music) {
        return cloudControl.getCloudPath(music);
    }

    // ---- music player ----

    public static f9.QukuNetwork getQukuNetwork() {
        return INSTANCE.qukuNetwork;
    }

    public static PlayControl getPlayControl() {
        return INSTANCE.playControl;
    }

    public static PlayControl getMusicPlayer() {
        return INSTANCE.playControl;
    }

    public static PlayControl getPlayer() {
        return INSTANCE.playControl;
    }

    public static PlayControl getPlayState() {
        return INSTANCE.playControl;
    }

    public static PlayProxy getPlayProxy() {
        return INSTANCE.playControl;
    }

    public static AudioControl getAudioControl() {
        return INSTANCE.playControl;
    }

    private final SourcePlayer sourcePlayer = new SourcePlayer();

    /** The music-radio player: fills the play queue with a radio's songs. */
    public static SourcePlayer getSourcePlayer() {
        return INSTANCE.sourcePlayer;
    }

    public static TrialPlayer getTrialPlayer() {
        return INSTANCE.trialPlayer;
    }

    // ---- FM ----

    public static FmPlayControl getFmPlayControl() {
        return INSTANCE.fmPlayControl;
    }

    public static FmPlayControl getFmPlayer() {
        return INSTANCE.fmPlayControl;
    }

    /** The ChangTing (CT) kit's player, the audiobook one: stopped or paused when music takes over. */
    public static changting.ChangTingPlayer getCtPlayControl() {
        return changting.ChangTingPlayer.getInstance();
    }

    public static PlayDelegate getPlayDelegate() {
        return INSTANCE.fmPlayControl;
    }

    // ---- lists and local music ----

    public static ListManager getListManager() {
        return INSTANCE.listManager;
    }

    public static ListManager getListMgr() {
        return INSTANCE.listManager;
    }

    public static LocalManager getLocalManager() {
        return INSTANCE.localManager;
    }

    public static LocalManager getLocalMgr() {
        return INSTANCE.localManager;
    }

    public static MusicScanner getScanManager() {
        return INSTANCE.scanner;
    }

    // ---- downloads and caches ----

    public static DownloadManager getDownloadManager() {
        return INSTANCE.downloadManager;
    }

    /** Downloads of the cloud-drive item go through the same manager. */
    public static DownloadManager getAltDownloader() {
        return INSTANCE.downloadManager;
    }

    public static CloudControl getCloudControl() {
        return INSTANCE.cloudControl;
    }

    public static PlayCacheManager getPlayCacheManager() {
        return INSTANCE.playCacheManager;
    }

    public static PlayCacheManager getPlayCacheMgr() {
        return INSTANCE.playCacheManager;
    }

    // ---- settings ----

    public static QualitySettings getQualityMgr() {
        return INSTANCE.qualitySettings;
    }

    public static QualitySettings getQualityController() {
        return INSTANCE.qualitySettings;
    }

    public static QualitySettings getPlaySettings() {
        return INSTANCE.qualitySettings;
    }

    public static QualitySettings getQualitySettings() {
        return INSTANCE.qualitySettings;
    }

    public static QualitySettings getQualityConfig() {
        return INSTANCE.qualitySettings;
    }

    public static QualitySettings getCacheControl() {
        return INSTANCE.qualitySettings;
    }

    public static SoundSettings getSoundModeMgr() {
        return INSTANCE.soundSettings;
    }

    public static SoundSettings getSoundController() {
        return INSTANCE.soundSettings;
    }

    public static SoundSettings getUltimateQuality() {
        return INSTANCE.soundSettings;
    }

    public static SoundSettings getSoundEffectMgr() {
        return INSTANCE.soundSettings;
    }

    public static SoundSettings getEffectManager() {
        return INSTANCE.soundSettings;
    }

    public static RemoteConfig getRemoteConfig() {
        return INSTANCE.remoteConfig;
    }

    // ---- paged play queue (see PlayControl) ----

    public void setPaginationSource(paging.PaginationSource source) {
        playControl.setPaginationSource(source);
    }

    public void setPaginationListener(paging.PaginationListener listener) {
        playControl.setPaginationListener(listener);
    }

    public boolean isPaginationActive() {
        return playControl.isPaginationActive();
    }

    public boolean isLoadingNextPage() {
        return playControl.isLoadingNextPage();
    }

    public void loadNextPage() {
        playControl.loadNextPage();
    }

    /** The stored list with this name, or null. */
    public MusicList getList(String name) {
        return listManager.getList(name);
    }

    /** The stored lists of this type, in creation order. */
    public List<MusicList> getLists(ListType type) {
        List<MusicList> lists = new ArrayList<>();
        for (String name : listManager.getListNames()) {
            MusicList list = listManager.getList(name);
            if (list != null && list.getListType() == type) {
                lists.add(list);
            }
        }
        return lists;
    }

    /** Removes the song from the named list. */
    public int deleteMusic(String listName, Music music) {
        return listManager.deleteMusic(listName, music);
    }

    /** Whether the SQ effect is on (Kotlin reads it as sqEnabled). */
    public boolean getSqEnabled() {
        return getPlayer().isSqEffectOpen();
    }

    private static final StartUpManager START_UP = new StartUpManager();

    public static StartUpManager getStartUpManager() {
        return START_UP;
    }

    /** What the recent-plays card shows: the song playing now, or {@code def} when none. */
    public String getRecentSource(String def) {
        Music music = getCurrentMusic();
        return music == null || music.name == null ? def : music.name;
    }
}
