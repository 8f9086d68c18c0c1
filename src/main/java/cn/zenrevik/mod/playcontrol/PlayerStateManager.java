/*
 * Keeps one shared PlayerState in step with three playback engines (the music PlayControl, the FM
 * controller and the book player from TingShuPlayer) and passes each change on to registered
 * listeners and, when asked, to KwCarPlay. init() attaches the observer objects built in the
 * constructor to EventCenter and TingShuEventCenter. Their callbacks call the update*Info methods,
 * which set the content type (1 for songs, 4 for books, 5 for FM), rewrite title, artist, cover
 * and status, and then call notifyPlayerStateChange. During song and book playback a KwTimer reads
 * progress on a single worker thread and applies it on the main thread. Start-up auto-play fires
 * at most once, and only after player-ready, setAutoPlay(true) and, for songs and FM, the
 * controller's first ready-play. The song observer also queues runAfterPlay tasks until the first
 * real play and drives the trial-listen voice tip, the volume fade and the VIP pay dialog.
 */
package cn.zenrevik.mod.playcontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import account.UserState;

import ad.AdManager;

import app.delegate.AppDelegate;
import app.delegate.ThemeManager;

import bookobserver.BookObserver;

import chapter.ChapterManager;

import vip.MusicChargeUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.base.util.FmContentUtils;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.MainThreadRunner;
import cn.zenrevik.base.util.MathUtils;
import cn.zenrevik.base.util.PlayContentUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.commercialization.FreeModeType;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.AgreementHelper;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.CarUtil;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.lyric.LyricsInfo;
import cn.zenrevik.mod.mediaSession.KwMediaSessionService;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import kotlin.Unit;

import config.ConfigPrefs;

import player.AppPlayer;
import core.ToastHelper;
import account.UserManager;

import effect.SoundEffectResetter;

import f8.EventIds;

import fmfav.FmFavoriteApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import log.Logger;

import m3.EventCenter;
import m3.MessageTypes;
import m3.MusicListListener;

import observeradapters.LyricObserver;
import o3.MusicChangeAdapter;
import o3.MusicListObserver;
import observeradapters.UserInfoObserver;
import observeradapters.VipMgrObserver;

import observers.FmPlayControlObserver;
import observers.FmProgramObserver;
import n3.MusicChangeObserver;
import observers.PlayerObserver;
import observers.RefreshObserver;
import observers.TimeObserver;

import player.ImageSource;
import player.PlayControl;
import player.TingShuPlayer;

import app.localmusic.ActivityStack;
import playctrl.CopyrightReporter;
import app.localmusic.MusicQualityUtils;
import app.localmusic.MusicUtils;
import app.localmusic.PaySwitchUtil;
import playcontrol.PlayController;
import playctrl.ProgressHolder;
import app.localmusic.QualityOptions;
import app.localmusic.ToastUtil;
import app.localmusic.TrafficUtils;
import playctrl.ViewUtil;
import playctrl.VipGuideManager;
import playctrl.VoiceTipConfig;

import playguard.AdStateHolder;
import playguard.PlayGuard;

import subscribe.SubscribeApi;
import subscribe.SubscribeManager;

import tingshu.TingShuEventCenter;
import tingshu.TingShuEvents;

import tingshuplay.CTPlayControlObserver;

import trace.StartupTrace;

import vinyl.FavResultCallback;
import vinyl.VinylManager;
import vinyl.VinylObserver;

import voicetip.VoiceTip;

/**
 * Singleton reached through getInstance(). The constructor only builds the observers and timers,
 * so nothing reacts to playback until init() attaches them, and release() detaches them again.
 */
public class PlayerStateManager {

    /**
     * Callbacks for UI-level changes. onStateChanged and onCoverChanged receive the same shared
     * PlayerState object each time rather than a copy, so listeners should read it during the call
     * and not keep it.
     */
    public interface PlayerStateChangeListener {
        void onCoverChanged();

        /**
         * Fired after a seek in the song player or the book player, after the progress fields have
         * been refreshed.
         */
        void onSeek(int position);

        void onStateChanged(PlayerState state);

        /**
         * Fired only when setPlayContentType sees a type different from the last one it recorded.
         */
        void onContentTypeChanged();
    }

    /**
     * Fired on every progress apply and also at the end of every notifyPlayerStateChange, so a
     * state change always reaches progress listeners too.
     */
    public interface PlayerProgressListener {
        void onProgressChanged(PlayerState state);
    }

    /**
     * Fired from the player-ready observer on every ready event, not only the first one.
     */
    public interface PlayerReadyListener {
        void onPlayerReady();
    }

    /**
     * Called only through notifyPlayFrom, which other classes invoke with the content type and
     * source of a play request.
     */
    public interface PlayFromListener {
        void onPlayFrom(int type, PlayFrom from);
    }

    /**
     * Called only through notifyPlayIndexChanged.
     */
    public interface PlayIndexListener {
        void onPlayIndexChanged(int playIndex);
    }

    /**
     * Counts progress callbacks so that only every tenth one is logged. onRealPlay resets it to 0,
     * so the first progress tick of each song is always logged.
     */
    private static long progressCallCount;
    /**
     * Main-looper handler used to run the tasks flushed from afterPlayTasks on the main thread,
     * outside afterPlayLock.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazy holder: the JVM creates INSTANCE the first time getInstance() touches this class, and
     * class initialisation makes that creation thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        private static final PlayerStateManager INSTANCE = new PlayerStateManager();
    }

    /**
     * Immutable progress snapshot. It is built on the worker thread and handed to the main thread,
     * so both threads can read it without sharing PlayerState writes during the build.
     */
    private static class PlayProgressInfo {
        public final int duration;
        public final int position;
        public final int bufferPosition;
        public final boolean isMusic;

        public PlayProgressInfo(int duration, int position, int bufferPosition, boolean isMusic) {
            this.duration = duration;
            this.position = position;
            this.bufferPosition = bufferPosition;
            this.isMusic = isMusic;
        }
    }

    /**
     * The 3 s timeout task posted by runAfterPlay for the first queued task. It is cleared by
     * cancelVolumeFade when playback starts, by onAfterPlayTimeout when it fires and by release().
     * It is volatile because it is read outside the lock in some paths.
     */
    private volatile EventCenter.Task pendingTimerTask;
    /**
     * Set on the first FM ready-play while FM is the content type. doAutoPlay will not start FM
     * before it is set, and hasNothingToPlay treats FM as not yet known while it is false.
     */
    private boolean fmPlayControlInit;
    /**
     * Set on the first song ready-play. The first ready-play refreshes without broadcasting and
     * may schedule auto-play; later ones take the fromReady path in updateSongInfo.
     */
    private boolean playControlInit;
    /**
     * True after a book play failure while books are the content type. Continue and real-play
     * clear it.
     */
    private boolean tingShuPlayFailed;
    /**
     * Makes book auto-play run at most once. doAutoPlay sets it just before continuing book
     * playback and returns early once it is true.
     */
    private boolean isPlayTsReady;
    /**
     * True once the voice tip has been played for the current song. It blocks a second tip and
     * makes onPlayStop leave the move to the next song to the tip's completion path. onRealPlay
     * resets it.
     */
    private boolean tryListenTipShown;
    /**
     * The song last reported by onRealPlay. onProgress uses it to decide which trial-listen tip
     * branch applies.
     */
    private Music currentMusic;
    /**
     * Current volume rate during a fade. lowerVolume sets it to 1.0 and each 40 ms tick lowers it
     * toward 0.
     */
    private float playerVolume;
    /**
     * Mirrors whether the voice-tip MediaPlayer is active and is copied into the play control
     * after every change. The 10 s guard in playVoiceTip only acts while it is still true.
     */
    private boolean voiceTipPlaying;
    /**
     * When true, every real play shows one of two fixed texts depending on whether the play
     * control reports player type 1.
     */
    private boolean voiceTipEnabled;
    /**
     * Single-thread executor for building progress snapshots. onTimer creates it lazily and
     * creates it again after release() has shut it down.
     */
    private ExecutorService executorService;
    /**
     * Set while a progress snapshot is being built or applied. onTimer skips any tick that arrives
     * while it is true, so at most one update is in flight.
     */
    private volatile boolean isUpdatingCover;
    private final int refreshDelayMs;
    /**
     * Receivers of notifyPlayFrom. A HashSet, so duplicates collapse and call order is
     * unspecified.
     */
    private final HashSet<PlayFromListener> playFromListeners;
    private final HashSet<PlayIndexListener> playIndexListeners;
    /**
     * Flips to true on the first player-ready event. That first event runs pendingTasks and
     * schedules auto-play; later ready events resume playback instead.
     */
    private boolean playerInitialized;
    /**
     * Set by setAutoPlay(true). doAutoPlay does nothing for any content type until it is true.
     */
    private boolean autoPlayEnabled;
    /**
     * Starts true and becomes false once auto-play calls continuePlay or setAutoPlay(false) is
     * called. Nothing in this class sets it back, so auto-play happens at most once.
     */
    private boolean canContinuePlay;
    /**
     * True once the current song has counted as a trial listen (more than 10 s played), so the
     * counter in ViewUtil goes up once per song. onRealPlay resets it.
     */
    private boolean tryListenPlayed;
    /**
     * Timer for the current volume fade. It is stopped by a new fade, by restoreVolume and on each
     * real play.
     */
    private KwTimer volumeFadeTimer;
    /**
     * Last content type announced to listeners. It starts at -1, which matches no real type, so
     * the first setPlayContentType call always fires onContentTypeChanged.
     */
    private int contentType;
    private boolean isPaused;
    /**
     * Runnables run once, in insertion order, on the first player-ready event, and then cleared.
     */
    private List<Runnable> pendingTasks;
    /**
     * Handles player-ready events. It applies audio attributes and the intercept flag each time,
     * and does the one-time start-up work only on the first event.
     */
    PlayerObserver playerReadyObserver;
    /**
     * Becomes true on the first real play, the first song play failure or the timeout, whichever
     * comes first. No code in this class sets it back to false, so from then on runAfterPlay runs
     * tasks at once.
     */
    private volatile boolean afterPlayFlushed;
    /**
     * Tasks waiting for the first real play. They are read and cleared only under afterPlayLock.
     */
    private final List<Runnable> afterPlayTasks;
    /**
     * Guards afterPlayFlushed, afterPlayTasks, pendingTimerTask and isDestroyed, so a flush, the
     * timeout and release() cannot run the same tasks twice or lose them.
     */
    private final Object afterPlayLock;
    /**
     * Set by release(). After that runAfterPlay drops new tasks and neither flush path runs
     * anything.
     */
    private volatile boolean isDestroyed;
    /**
     * Observer for the music play control. Most handlers refresh song state only while the content
     * type is 1, and they start or stop updateTimer with playback.
     */
    private final MusicChangeObserver playControlObserver;
    MusicListListener lyricObserver;
    MusicListListener playListObserver;
    private final RefreshObserver favStateObserver;
    private FmPlayControlObserver fmPlayControlObserver;
    /**
     * Deferred retry of setAutoPlay(true), stored when an ad is still showing. runPendingAutoPlay
     * runs it once and clears it.
     */
    private Runnable autoPlayRunnable;
    /**
     * Makes setAutoPlay store the ad retry only once. It is never cleared here, so a second
     * attempt while the ad still shows just returns.
     */
    private boolean tryAfterAdClosed;
    boolean enabledByDefault;
    boolean shownByDefault;
    boolean activeByDefault;
    private VipMgrObserver vipMgrObserver;
    private UserInfoObserver userInfoObserver;
    /**
     * Limits binding of the temporary VIP user to once per session for automatic logins. A manual
     * login always binds again. Logout resets it.
     */
    private boolean virtualVipBound;
    /**
     * Same rule as virtualVipBound, applied to the ad bind, config refresh and ad load in
     * handleLogin.
     */
    private boolean adBindDone;
    BookObserver bookObserver;
    private TimeObserver timeObserver;
    private VinylObserver favSongObserver;
    private MusicListListener fmProgramObserver;
    private KwTimer.Listener executorCallback;
    private CTPlayControlObserver tingShuObserver;
    /**
     * Start time of the current wait for the main activity in showPayVipDialog. 0 means the wait
     * has not started; each call to showPayVipDialog resets it.
     */
    private long vipDialogStartTime;
    /**
     * The single state object shared by all listeners. Every update writes into it in place and
     * then notifies.
     */
    private final PlayerState playerState;
    private final HashSet<PlayerStateChangeListener> stateChangeListeners;
    private final HashSet<PlayerProgressListener> progressListeners;
    private final HashSet<PlayerReadyListener> playerReadyListeners;
    /**
     * Progress ticker driven by executorCallback. It is started with 300 on song and book play and
     * continue, and stopped on pause, stop, failure and FM play. release() nulls it, which is why
     * every caller checks for null first.
     */
    private KwTimer updateTimer;

    /**
     * Builds every observer up front. Their callbacks refer back to this instance through
     * PlayerStateManager.this.
     */
    private PlayerStateManager() {
        refreshDelayMs = 300;
        playFromListeners = new HashSet<>();
        playIndexListeners = new HashSet<>();
        playerInitialized = false;
        autoPlayEnabled = false;
        canContinuePlay = true;
        tryListenPlayed = false;
        volumeFadeTimer = null;
        contentType = -1;
        isPaused = false;
        pendingTasks = new ArrayList<>();
        playerReadyObserver = new PlayerObserver() {
            // Runs on each player-ready event. The steps are ordered so that attributes and the
            // intercept flag are on the player before any pending task or auto-play can start
            // playback.
            @Override
            public void onPlayerReady() {
                Logger.debug("PlayerStateManager", "IPlayerObserver_ready1");
                AudioAttributes audioAttributes;
                // Failing to read the audio attributes is logged and treated as "none", so
                // readiness continues and the player keeps whatever attributes it already had.
                try {
                    audioAttributes = ThemeManager.delegate.getAudioAttributes();
                } catch (Exception e2) {
                    Logger.debug("PlayerStateManager", "IPlayerObserver_ready error " + e2);
                    audioAttributes = null;
                }
                // Blocks playback that is not user-started unless auto-play at launch is on.
                // onPlayFailed clears the flag again when a play is refused with
                // INTERCEPT_BY_USER.
                boolean autoPlayInLaunch = CarUtil.INSTANCE.isAutoPlayInLaunch();
                Logger.debug("PlayerStateManager", "IPlayerObserver_ready AutoPalyInLaunch  = " + autoPlayInLaunch);
                AppPlayer.getPlayControl().setInterceptPlay(!autoPlayInLaunch);
                if (audioAttributes != null) {
                    Logger.debug("PlayerStateManager", "\u8bbe\u7f6e Attributes");
                    AppPlayer.getPlayControl().setAudioAttributes(audioAttributes);
                }
                // First ready event: records init, runs queued tasks and then asks for auto-play,
                // which still needs the controller's ready-play and setAutoPlay(true).
                if (!PlayerStateManager.this.playerInitialized) {
                    PlayerStateManager.this.playerInitialized = true;
                    Logger.info("PlayerStateManager", "_autoPlay playerInitEnd");
                    StartupTrace.markPlayerInitEnd(SystemClock.elapsedRealtime());
                    ThemeManager.delegate.getLocationHelper().init();
                    PlayerStateManager.this.runPendingTasks();
                    PlayerStateManager.this.scheduleAutoPlay("IPlayerObserver_ready");
                } else {
                    // Later ready events, for example after the player is rebuilt, resume the
                    // current song if the shared state still says PLAYING.
                    PlayerState.Status status = PlayerStateManager.this.playerState.getStatus();
                    Logger.info("PlayerStateManager", "playerInitEnd getPlayStatus = " + status);
                    if (status == PlayerState.Status.PLAYING) {
                        PlayController.getInstance().continuePlayCurrent(ContinuePlayFrom.PLAY_CONTROLLER_MUSIC_CLICK);
                    }
                }
                Logger.verbose("PlayerStateManager", "IPlayerObserver_ready2 " + PlayerStateManager.this.playerState.hashCode());
                // The ready flag is set before listeners are notified, so a listener that reads
                // the state during onPlayerReady sees it ready.
                PlayerStateManager.this.playerState.setPlayerReady(true);
                PlayerStateManager.this.notifyPlayerReady();
            }
        };
        afterPlayFlushed = false;
        afterPlayTasks = new ArrayList<>();
        afterPlayLock = new Object();
        isDestroyed = false;
        playControlObserver = new MusicChangeAdapter() {
            // On a stop with isEnd true and no voice tip already handling the end, this decides
            // how to go to the next song. A trial-only VIP song played by a non-VIP user, with a
            // pause setting from 1 to 15, gets the pay dialog and a delayed next. For example, a
            // setting of 5 moves on after 5000 ms. Any other song moves on at once.
            @Override
            public void onPlayStop(boolean isEnd) {
                Logger.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_PlayStop");
                // Song state is refreshed only when songs are the content type, because
                // refreshSongState would otherwise switch the type to 1.
                if (PlayerStateManager.this.playerState.getContentType() == 1) {
                    PlayerStateManager.this.refreshSongState();
                }
                if (PlayerStateManager.this.updateTimer != null) {
                    PlayerStateManager.this.updateTimer.stop();
                }
                if (isEnd && !PlayerStateManager.this.tryListenTipShown) {
                    Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
                    int tryEndPauseTime = PaySwitchUtil.getInstance().getTryEndPauseTime();
                    if (!UserState.isVip() && tryEndPauseTime > 0 && tryEndPauseTime <= 15 && music != null
                            && music.isVipOnly() && !music.hasPaid()) {
                        PaySwitchUtil.getInstance().markTryEnd();
                        PlayerStateManager.getInstance().showPayVipDialog(false);
                        EventCenter.getInstance().postDelayed(tryEndPauseTime * 1000, new EventCenter.Task() {
                            @Override
                            public void call() {
                                PlayController.getInstance().playNextAfterKaraoke();
                            }
                        });
                    } else {
                        PlayController.getInstance().playNextAfterKaraoke();
                    }
                }
                KwCarPlay.updateTip("");
                // Tells KwCarPlay 1 for a stop that is not an end and 0 for an end of track.
                KwCarPlay.notifyPlayState(App.getInstance(), !isEnd ? 1 : 0);
            }

            // A successful play clears any earlier error code before the state is refreshed. The
            // music argument is used without a null check, so this path expects a non-null song.
            @Override
            public void onPlay(Music music) {
                Logger.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_Play");
                PlayerStateManager.this.playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
                PlayerStateManager.this.refreshSongState();
                PlayerStateManager.this.updateSongFavStatus();
                if (music.getPlayType() == 2) {
                    ThemeManager.delegate.getLocationHelper().setPlaying(true);
                }
            }

            // Marks the paused flag, clears the error and stops the progress timer, so progress
            // freezes at the pause point. State is refreshed only for content type 1.
            @Override
            public void onPause() {
                Logger.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_Pause");
                PlayerStateManager.this.setPaused(true);
                PlayerStateManager.this.playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
                if (PlayerStateManager.this.playerState.getContentType() == 1) {
                    PlayerStateManager.this.refreshSongState();
                }
                if (PlayerStateManager.this.updateTimer != null) {
                    PlayerStateManager.this.updateTimer.stop();
                }
                KwCarPlay.updateTip("");
            }

            @Override
            public void onWaitForBuffering() {
                Logger.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_WaitForBuffering");
            }

            // Undoes a pause: clears delayed tasks queued on the controller and the user-pause
            // flag, then starts the progress timer again with 300.
            @Override
            public void onContinue() {
                Logger.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_Continue");
                PlayController.getInstance().clearDelayedTask("Music IPlayControlObserver_Continue");
                PlayerStateManager.this.setPaused(false);
                PlayController.getInstance().setPauseByUser(false);
                PlayerStateManager.this.playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
                PlayerStateManager.this.refreshSongState();
                if (PlayerStateManager.this.updateTimer != null) {
                    PlayerStateManager.this.updateTimer.start(300);
                }
                KwCarPlay.updateTip("");
                KwCarPlay.setPlayFrom(PlayFrom.OTHER);
                ThemeManager.delegate.getLocationHelper().setPlaying(true);
            }

            @Override
            public void onWaitForBufferingFinish() {
                Logger.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_WaitForBufferingFinish");
            }

            // Passes the new play mode to the location helper and to KwCarPlay without changing
            // the shared state.
            @Override
            public void onPlayModeChanged(int mode) {
                ThemeManager.delegate.getLocationHelper().setPlayMode(mode);
                KwCarPlay.notifyPlayMode(mode);
            }

            // Only acts while songs are the content type. The first ready-play does a quiet
            // refresh (no broadcast), loads favourite status and, when source is 1, schedules
            // auto-play. Later ones refresh with fromReady, so STOP or PLAYING are reported as
            // INIT when sources 2 or 3 make it broadcast.
            @Override
            public void onReadyPlay(Music music, int source) {
                Logger.debug("PlayerStateManager",
                        "playControlObserver IPlayControlObserver_ReadyPlay source:" + source + " mPlayControlInit\uff1a"
                        + PlayerStateManager.this.playControlInit);
                PlayerStateManager.this.playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
                if (PlayerStateManager.this.playerState.getContentType() == 1) {
                    TrafficUtils.INSTANCE.onReadyPlay();
                    PlayerStateManager.this.resetQualityIfNeeded(music);
                    ThemeManager.delegate.getLocationHelper().setPlaying(true);
                    if (!PlayerStateManager.this.playControlInit) {
                        PlayerStateManager.this.playControlInit = true;
                        PlayerStateManager.this.refreshSongInfo(false, false, false);
                        PlayerStateManager.this.refreshProgressInfo(false);
                        PlayerStateManager.this.updateSongFavStatus();
                        Logger.info("kuwolog", "_autoPlay mPlayControlInit");
                        if (source == 1) {
                            StartupTrace.markPlayControlInit(SystemClock.elapsedRealtime());
                            PlayerStateManager.this.scheduleAutoPlay("IPlayControlObserver_ReadyPlay");
                        }
                    } else {
                        // sendBroadcast is true only for sources 2 and 3. With fromReady also
                        // true, updateSongInfo maps STOP and PLAYING to INIT for that broadcast.
                        PlayerStateManager.this.updateSongInfo(true, false, false, source == 2 || source == 3);
                        PlayerStateManager.this.refreshProgressInfo(true);
                        PlayerStateManager.this.updateSongFavStatus();
                        // Quality info is refreshed for a one-element list holding just this song,
                        // built with an anonymous ArrayList subclass.
                        MusicQualityUtils.updateQualityInfo(new ArrayList<Music>() {
                            {
                                add(music);
                            }
                        });
                    }
                }
            }

            // Refreshes state first and progress second, so listeners that receive onSeek already
            // see the new position in PlayerState.
            @Override
            public void onSeek(int position) {
                super.onSeek(position);
                Logger.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_Seek " + position);
                PlayerStateManager.this.refreshSongState();
                PlayerStateManager.this.refreshProgress();
                PlayerStateManager.this.notifySeek(position);
            }

            // First audible output of a song. It flushes the runAfterPlay queue, resets the
            // per-song flags and counters, updates the recent-play list and applies a trial
            // quality if one has points left.
            @Override
            public void onRealPlay(Music music) {
                Logger.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_RealPlay");
                // The name says volume fade, but this call flushes the tasks queued by
                // runAfterPlay and cancels their 3 s timeout.
                PlayerStateManager.this.cancelVolumeFade();
                PlayerStateManager.this.setPaused(false);
                PlayerStateManager.this.playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
                if (PlayerStateManager.this.voiceTipEnabled) {
                    ToastHelper.show(AppPlayer.getPlayControl().getPlayerType() == 1 ? "ijk\u64ad\u653e\u5668" : "\u817e\u8baf\u64ad\u653e\u5668");
                }
                PlayerStateManager.progressCallCount = 0L;
                PlayController.getInstance().clearDelayedTask("Music IPlayControlObserver_RealPlay");
                PlayController.getInstance().setPauseByUser(false);
                AppDelegate delegate = ThemeManager.delegate;
                delegate.getLocationHelper().resetPlayInfo();
                delegate.getLocationHelper().setPlaying(true);
                // Only song playback updates the recent list and starts the timer. If another
                // content type is current, the music player is stopped so two engines do not play
                // at once.
                if (PlayerStateManager.this.getPlayerState().getContentType() == 1) {
                    MainActivity mainActivity = MainActivity.getMainActivity();
                    if (mainActivity != null) {
                        mainActivity.showPaySuccessTip();
                    }
                    PlayerStateManager.this.refreshSongState();
                    int musicType = music.musicType;
                    String currentRecentPlayListName;
                    // Chooses one of three fixed recent-list names by musicType: 1, 3, or anything
                    // else.
                    if (musicType == 1) {
                        currentRecentPlayListName = "\u9ed1\u80f6\u6700\u8fd1\u64ad\u653e";
                    } else if (musicType == 3) {
                        currentRecentPlayListName = "51\u6700\u8fd1\u64ad\u653e";
                    } else {
                        currentRecentPlayListName = "\u6700\u8fd1\u64ad\u653e";
                    }
                    MusicList musicList = AppPlayer.getListMgr().getList(currentRecentPlayListName);
                    // A song already in the list is deleted first, so adding it again moves it to
                    // the front instead of creating a duplicate.
                    if (musicList != null && musicList.indexOf(music.rid) >= 0) {
                        int position = musicList.indexOf(music.rid);
                        AppPlayer.getListMgr().deleteMusic(currentRecentPlayListName, position);
                    }
                    // If the list is at or above its maximum size, the last entry is dropped
                    // before the add, so the list does not grow past the limit.
                    if (musicList != null && musicList.size() >= ListType.LIST_RECENTLY_PLAY.getMaxSize()) {
                        int position = musicList.size() - 1;
                        AppPlayer.getListMgr().deleteMusic(currentRecentPlayListName, position);
                    }
                    MusicUtils.addToRecentPlay(music);
                    if (PlayerStateManager.this.updateTimer != null) {
                        PlayerStateManager.this.updateTimer.start(300);
                    }
                } else {
                    AppPlayer.getPlayControl().stop();
                }
                if (PlayerStateManager.this.volumeFadeTimer != null) {
                    PlayerStateManager.this.volumeFadeTimer.stop();
                }
                // A trial quality is applied only while points remain. For example, "TYR_FLAC"
                // with 2 points left sets LOSSLESS, and an unknown type or 0 points leaves the
                // quality alone.
                String currentQuality = AppPlayer.getQualityMgr().getTrialQualityType();
                if (!TextUtils.isEmpty(currentQuality) && AppPlayer.getQualityMgr().getRemainingPoints() > 0) {
                    switch (currentQuality) {
                        case "TYR_HR":
                            PlayController.getInstance().setQuality(MusicQuality.HIRES.ordinal());
                            break;
                        case "TYR_FLAC":
                            PlayController.getInstance().setQuality(MusicQuality.LOSSLESS.ordinal());
                            break;
                        case "TYR_SUPER_QUALITY":
                            PlayController.getInstance().setQuality(MusicQuality.PERFECT.ordinal());
                            break;
                        default:
                            break;
                    }
                }
                // Starts a new song's trial-tip cycle: the tip may be shown again and the 10 s
                // trial count may go up once.
                PlayerStateManager.this.currentMusic = music;
                PlayerStateManager.this.tryListenTipShown = false;
                PlayerStateManager.this.tryListenPlayed = false;
                KwCarPlay.updateTip("");
                KwCarPlay.setPlayFrom(PlayFrom.OTHER);
                // May pause the song at once and show a dialog when the chosen quality conflicts
                // with the galaxy sound effect.
                PlayerStateManager.this.checkGalaxyQualityDialog(music);
            }

            // Besides traffic accounting and sampled logging, this drives the trial-listen voice
            // tip. Only one branch applies per tick: VIP songs with a VIP tip, then playType 1 for
            // non-VIP users with a vinyl tip, then the current HIRES, LOSSLESS or PERFECT quality
            // for non-VIP users without quality rights.
            @Override
            public void onProgress(int playPos, int bufferPos) {
                TrafficUtils.INSTANCE.onProgress();
                // Logs only when the count is a multiple of 10, for example calls 0, 10 and 20.
                if (PlayerStateManager.progressCallCount % 10L == 0L) {
                    Logger.verbose("PlayerStateManager",
                            IntParser.format("playControlObserver IPlayControlObserver_Progress playPos:%s bufferPos:%s ", playPos, bufferPos));
                }
                PlayerStateManager.progressCallCount++;
                // All tip logic needs the voice-tip config enabled, a song from onRealPlay, and
                // ViewUtil's trial-listen tip switch on.
                if (VoiceTipConfig.getInstance().isEnabled() && PlayerStateManager.this.currentMusic != null
                        && ViewUtil.getInstance().isTryListenTipOn()) {
                    if (MusicQualityUtils.isVipMusic(PlayerStateManager.this.currentMusic)
                            && VoiceTipConfig.getInstance().hasTip(VoiceTipConfig.TYPE_VIP)) {
                        // After 10 s of play, the song counts once as a trial listen;
                        // tryListenPlayed stops a second count for the same song.
                        if (playPos > 10000 && !PlayerStateManager.this.tryListenPlayed) {
                            int newTryListenNum = ViewUtil.getInstance().getVipTryListenNum() + 1;
                            PlayerStateManager.this.tryListenPlayed = true;
                            Logger.verbose("PlayerStateManager",
                                    "\u8bed\u97f3\u63d0\u793alog  \u4f1a\u5458\u8bd5\u542ctryListenNum\uff1a" + newTryListenNum);
                            ViewUtil.getInstance().setVipTryListenNum(newTryListenNum);
                        }
                        // Remaining time up to the trial end point. For example, an end position
                        // of 30000 and a position of 27500 give 2500, which falls inside the 3000
                        // ms window.
                        int remainPlayTime = AppPlayer.getPlayControl().getEndPosition() - playPos;
                        VoiceTip voiceTip = VoiceTipConfig.getInstance().getTip(VoiceTipConfig.TYPE_VIP);
                        if (remainPlayTime <= 3000 && !PlayerStateManager.this.tryListenTipShown && voiceTip != null) {
                            int newTryListenNum = ViewUtil.getInstance().getVipTryListenNum();
                            int maxTipNum = voiceTip.getMaxTip();
                            int tryListenTipNum = ViewUtil.getInstance().getVipTipPlayNum();
                            Logger.verbose("PlayerStateManager",
                                    "\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c newTryListenNum:" + newTryListenNum + " maxTip:"
                                    + maxTipNum + "tryListenPlayNum:" + tryListenTipNum);
                            // The tip plays on every maxTip-th trial listen and only while fewer
                            // than maxPlayNum tips have been played. With maxTip 3, counts 3, 6
                            // and 9 play it and 4 does not.
                            if (newTryListenNum % maxTipNum == 0 && tryListenTipNum < voiceTip.getMaxPlayNum()) {
                                ViewUtil.getInstance().setVipTipPlayNum(tryListenTipNum + 1);
                                PlayerStateManager.this.tryListenTipShown = true;
                                // Order matters: the music fades over the remaining time while the
                                // tip plays. The tip's completion or error path restores the
                                // volume and moves to the next song.
                                PlayerStateManager.this.lowerVolume(remainPlayTime);
                                PlayerStateManager.this.playVoiceTip(voiceTip.getUrl());
                            }
                        }
                    } else if (PlayerStateManager.this.currentMusic.getPlayType() == 1 && !UserState.isVip()
                            && VoiceTipConfig.getInstance().hasTip(VoiceTipConfig.TYPE_VINYL)) {
                        if (playPos > 10000 && !PlayerStateManager.this.tryListenPlayed) {
                            int newTryListenNum = ViewUtil.getInstance().getVinylTryListenNum() + 1;
                            PlayerStateManager.this.tryListenPlayed = true;
                            Logger.verbose("PlayerStateManager",
                                    "\u8bed\u97f3\u63d0\u793alog  \u9ed1\u80f6\u9650\u514d\u8bd5\u542ctryListenNum\uff1a"
                                    + newTryListenNum);
                            ViewUtil.getInstance().setVinylTryListenNum(newTryListenNum);
                        }
                        int remainPlayTime = AppPlayer.getPlayControl().getEndPosition() - playPos;
                        VoiceTip voiceTip = VoiceTipConfig.getInstance().getTip(VoiceTipConfig.TYPE_VINYL);
                        if (remainPlayTime <= 3000 && !PlayerStateManager.this.tryListenTipShown && voiceTip != null) {
                            int newTryListenNum = ViewUtil.getInstance().getVinylTryListenNum();
                            int maxTipNum = voiceTip.getMaxTip();
                            int tryListenTipNum = ViewUtil.getInstance().getVinylTipPlayNum();
                            Logger.verbose("PlayerStateManager",
                                    "\u8bed\u97f3\u63d0\u793alog \u9ed1\u80f6\u8bd5\u542c newTryListenNum:" + newTryListenNum
                                    + " maxTip:" + maxTipNum + "tryListenPlayNum:" + tryListenTipNum + "MaxTip"
                                    + voiceTip.getMaxPlayNum());
                            if (newTryListenNum % maxTipNum == 0 && tryListenTipNum < voiceTip.getMaxPlayNum()) {
                                ViewUtil.getInstance().setVinylTipPlayNum(tryListenTipNum + 1);
                                PlayerStateManager.this.tryListenTipShown = true;
                                PlayerStateManager.this.lowerVolume(remainPlayTime);
                                PlayerStateManager.this.playVoiceTip(voiceTip.getUrl());
                            }
                        }
                    } else if (!UserState.isVip() && !AppPlayer.getQualityMgr().hasQualityRight()) {
                        if (AppPlayer.getQualityMgr().getCurrentQuality() == MusicQuality.HIRES.ordinal()) {
                            if (playPos > 10000 && !PlayerStateManager.this.tryListenPlayed) {
                                int newTryListenNum = ViewUtil.getInstance().getHrTryListenNum() + 1;
                                PlayerStateManager.this.tryListenPlayed = true;
                                Logger.verbose("PlayerStateManager",
                                        "\u8bed\u97f3\u63d0\u793alog  Hr\u8bd5\u542ctryListenNum\uff1a" + newTryListenNum);
                                ViewUtil.getInstance().setHrTryListenNum(newTryListenNum);
                            }
                            int remainPlayTime = AppPlayer.getPlayControl().getEndPosition() - playPos;
                            VoiceTip voiceTip = VoiceTipConfig.getInstance().getTip(VoiceTipConfig.TYPE_HIRES);
                            if (remainPlayTime <= 3000 && !PlayerStateManager.this.tryListenTipShown && voiceTip != null) {
                                int remainingPoint = AppPlayer.getQualityMgr().getRemainingPoints();
                                int newTryListenNum = ViewUtil.getInstance().getHrTryListenNum();
                                int maxTip = voiceTip.getMaxTip();
                                int tryListenTipNum = ViewUtil.getInstance().getHrTipPlayNum();
                                Logger.verbose("PlayerStateManager",
                                        "\u8bed\u97f3\u63d0\u793alog  Hr\u8bd5\u542c newTryListenNum:" + newTryListenNum + " maxTip:"
                                        + maxTip + "tryListenPlayNum:" + tryListenTipNum + "remainingPoint:" + remainingPoint);
                                // Quality branches also play the tip when no trial points remain,
                                // whatever the count. For example, count 5, maxTip 3 and 0 points
                                // still play it.
                                if ((newTryListenNum % maxTip == 0 || remainingPoint == 0) && tryListenTipNum < voiceTip.getMaxPlayNum()) {
                                    ViewUtil.getInstance().setHrTipPlayNum(tryListenTipNum + 1);
                                    PlayerStateManager.this.tryListenTipShown = true;
                                    PlayerStateManager.this.lowerVolume(remainPlayTime);
                                    PlayerStateManager.this.playVoiceTip(voiceTip.getUrl());
                                }
                            }
                        } else if (AppPlayer.getQualityMgr().getCurrentQuality() == MusicQuality.LOSSLESS.ordinal()) {
                            if (playPos > 10000 && !PlayerStateManager.this.tryListenPlayed) {
                                int newTryListenNum = ViewUtil.getInstance().getFlacTryListenNum() + 1;
                                PlayerStateManager.this.tryListenPlayed = true;
                                Logger.verbose("PlayerStateManager",
                                        "\u8bed\u97f3\u63d0\u793alog  flac\u8bd5\u542ctryListenNum\uff1a" + newTryListenNum);
                                ViewUtil.getInstance().setFlacTryListenNum(newTryListenNum);
                            }
                            int remainPlayTime = AppPlayer.getPlayControl().getEndPosition() - playPos;
                            VoiceTip voiceTip = VoiceTipConfig.getInstance().getTip(VoiceTipConfig.TYPE_FLAC);
                            if (remainPlayTime <= 3000 && !PlayerStateManager.this.tryListenTipShown && voiceTip != null) {
                                int newTryListenNum = ViewUtil.getInstance().getFlacTryListenNum();
                                int maxTip = voiceTip.getMaxTip();
                                int tryListenTipNum = ViewUtil.getInstance().getFlacTipPlayNum();
                                int remainingPoint = AppPlayer.getQualityMgr().getRemainingPoints();
                                Logger.verbose("PlayerStateManager",
                                        "\u8bed\u97f3\u63d0\u793alog  flac\u8bd5\u542c newTryListenNum:" + newTryListenNum
                                        + " maxTip:" + maxTip + "tryListenPlayNum:" + tryListenTipNum);
                                if ((newTryListenNum % maxTip == 0 || remainingPoint == 0) && tryListenTipNum < voiceTip.getMaxPlayNum()) {
                                    ViewUtil.getInstance().setFlacTipPlayNum(tryListenTipNum + 1);
                                    PlayerStateManager.this.tryListenTipShown = true;
                                    PlayerStateManager.this.lowerVolume(remainPlayTime);
                                    PlayerStateManager.this.playVoiceTip(voiceTip.getUrl());
                                }
                            }
                        } else if (AppPlayer.getQualityMgr().getCurrentQuality() == MusicQuality.PERFECT.ordinal()) {
                            if (playPos > 10000 && !PlayerStateManager.this.tryListenPlayed) {
                                int newTryListenNum = ViewUtil.getInstance().getPerfectTryListenNum() + 1;
                                PlayerStateManager.this.tryListenPlayed = true;
                                Logger.verbose("PlayerStateManager",
                                        "\u8bed\u97f3\u63d0\u793alog  prefect\u8bd5\u542ctryListenNum\uff1a" + newTryListenNum);
                                ViewUtil.getInstance().setPerfectTryListenNum(newTryListenNum);
                            }
                            int remainPlayTime = AppPlayer.getPlayControl().getEndPosition() - playPos;
                            VoiceTip voiceTip = VoiceTipConfig.getInstance().getTip(VoiceTipConfig.TYPE_PERFECT);
                            if (remainPlayTime <= 3000 && !PlayerStateManager.this.tryListenTipShown && voiceTip != null) {
                                int newTryListenNum = ViewUtil.getInstance().getPerfectTryListenNum();
                                int maxTip = voiceTip.getMaxTip();
                                int tryListenTipNum = ViewUtil.getInstance().getPerfectTipPlayNum();
                                int remainingPoint = AppPlayer.getQualityMgr().getRemainingPoints();
                                Logger.verbose("PlayerStateManager",
                                        "\u8bed\u97f3\u63d0\u793alog  prefect\u8bd5\u542c newTryListenNum:" + newTryListenNum
                                        + " maxTip:" + maxTip + "tryListenPlayNum:" + tryListenTipNum);
                                if ((newTryListenNum % maxTip == 0 || remainingPoint == 0) && tryListenTipNum < voiceTip.getMaxPlayNum()) {
                                    ViewUtil.getInstance().setPerfectTipPlayNum(tryListenTipNum + 1);
                                    PlayerStateManager.this.tryListenTipShown = true;
                                    PlayerStateManager.this.lowerVolume(remainPlayTime);
                                    PlayerStateManager.this.playVoiceTip(voiceTip.getUrl());
                                }
                            }
                        }
                    }
                }
            }

            // Pre-start passes isPreStart true, so a player still in INIT is shown as BUFFERING
            // instead of idle.
            @Override
            public void onPreStart(Music music, boolean isPreStart) {
                Logger.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_PreSart");
                PlayController.getInstance().setPauseByUser(false);
                PlayerStateManager.this.playerState.setErrorCode(PlayDelegate.ErrorCode.SUCCESS);
                PlayerStateManager.this.refreshSongStateWithFlags(true, false);
            }

            // A song play failure also counts as a start for runAfterPlay, so queued tasks run now
            // instead of waiting for the 3 s timeout. It also records the error, shows FAILED for
            // song content and sends state 2 to KwCarPlay.
            @Override
            public void onPlayFailed(PlayDelegate.ErrorCode code) {
                Logger.debug("PlayerStateManager", "playControlObserver IPlayControlObserver_PlayFailed");
                PlayerStateManager.this.cancelVolumeFade();
                PlayerStateManager.this.setPaused(false);
                TrafficUtils.INSTANCE.setPlaying(false);
                PlayController.getInstance().setPauseByUser(false);
                PlayerStateManager.this.playerState.setErrorCode(code);
                if (PlayerStateManager.this.playerState.getContentType() == 1) {
                    PlayerStateManager.this.refreshSongStateWithFlags(false, true);
                    if (PlayerStateManager.this.updateTimer != null) {
                        PlayerStateManager.this.updateTimer.stop();
                    }
                }
                KwCarPlay.updateTip("");
                KwCarPlay.setPlayFrom(PlayFrom.OTHER);
                KwCarPlay.notifyPlayState(App.getInstance(), 2);
                if (code == PlayDelegate.ErrorCode.NOCOPYRIGHT) {
                    CopyrightReporter.INSTANCE.report();
                }
                if (code == PlayDelegate.ErrorCode.NEED_SUPER_VIP) {
                    PlayController.getInstance().replayWithoutKaraoke();
                }
                if (code == PlayDelegate.ErrorCode.INTERCEPT_BY_USER) {
                    Logger.debug("PlayerStateManager",
                            "playControlObserver IPlayControlObserver_PlayFailed \u4e3b\u52a8\u62e6\u622a\u64ad\u653e");
                    AppPlayer.getPlayControl().setInterceptPlay(false);
                }
            }
        };
        lyricObserver = new LyricObserver() {
            // SUCCESS sets the local cover path. FAILED, or BEGIN with no path, clears the cover.
            // Other statuses, or BEGIN with a path, leave the cover as it is.
            @Override
            public void onHeadPic(LyricsDefine.DownloadStatus status, String path) {
                Logger.verbose("PlayerStateManager", "[ILyricObserver_HeadPic] " + status);
                if (status == LyricsDefine.DownloadStatus.SUCCESS) {
                    PlayerStateManager.this.setImageBitmapLocal(path);
                } else if (status == LyricsDefine.DownloadStatus.FAILED) {
                    PlayerStateManager.this.setImageBitmapLocal(null);
                } else if (status == LyricsDefine.DownloadStatus.BEGIN && path == null) {
                    PlayerStateManager.this.setImageBitmapLocal(null);
                }
            }

            // Lyrics go only to the media session; without a session they are dropped. Non-success
            // statuses, or success with null lyrics, are passed on without the name check.
            @Override
            public void onLyrics(LyricsDefine.DownloadStatus status, LyricsInfo lyrics, LyricsInfo extraLyrics,
                    boolean isLocal) {
                Logger.verbose("PlayerStateManager", "[ILyricObserver_Lyrics] " + status);
                KwMediaSessionService mediaSessionService = KwMediaSessionService.getInstance();
                if (mediaSessionService == null) {
                    Logger.warn("PlayerStateManager", "[ILyricObserver_Lyrics] KwMediaSessionService is null");
                    return;
                }
                if (status == LyricsDefine.DownloadStatus.SUCCESS && lyrics != null) {
                    String currentName;
                    if (PlayerStateManager.this.playerState != null) {
                        currentName = PlayerStateManager.this.playerState.getTitle();
                    } else {
                        currentName = null;
                    }
                    String lyricName = lyrics.getSongName();
                    // Lyrics that arrive late for a previous song are dropped.
                    if (!TextUtils.isEmpty(currentName) && !TextUtils.isEmpty(lyricName) && !currentName.equals(lyricName)) {
                        Logger.warn("PlayerStateManager",
                                "[ILyricObserver_Lyrics] lyrics mismatch, skip. current=" + currentName + ", lyric=" + lyricName);
                        return;
                    }
                }
                mediaSessionService.updateLyrics(lyrics, status);
            }
        };
        playListObserver = new MusicListObserver() {
            // Once all lists are loaded, favourite status can be read from them.
            @Override
            public void onAllListsLoaded() {
                PlayerStateManager.this.updateSongFavStatus();
            }

            // Reacts to three lists. A change to the favourites list updates the favourite flag
            // and refreshes the media session's playback state. The temporary list refreshes song
            // state (only for content type 1), favourite and progress. The radio list does the
            // same without the type check and may restart playback.
            @Override
            public void onListChanged(String listName, List<Music> inserted, List<Music> deleted) {
                if (ListType.LIST_MY_FAVORITE.getName().equals(listName)) {
                    PlayerStateManager.this.updateSongFavStatus();
                    KwMediaSessionService mediaSessionService = KwMediaSessionService.getInstance();
                    if (ThemeManager.delegate.getLocationHelper().isEnabled() && mediaSessionService != null) {
                        mediaSessionService.updatePlaybackState(false, false);
                    }
                } else if ("list.temporary".equals(listName)) {
                    if (PlayerStateManager.this.playerState.getContentType() == 1) {
                        PlayerStateManager.this.refreshSongState();
                    }
                    PlayerStateManager.this.updateSongFavStatus();
                    PlayerStateManager.this.refreshProgress();
                } else if (ListType.LIST_RADIO.getName().equals(listName)) {
                    PlayerStateManager.this.refreshSongState();
                    PlayerStateManager.this.updateSongFavStatus();
                    PlayerStateManager.this.refreshProgress();
                    // handleRadioListUpdate reads inserted.size(), so this path expects a non-null
                    // inserted list.
                    PlayerStateManager.this.handleRadioListUpdate(inserted);
                }
            }

            @Override
            public void onListRemoved(String listName) {
                if (ListType.LIST_MY_FAVORITE.getName().equals(listName)) {
                    PlayerStateManager.this.updateSongFavStatus();
                }
            }

            @Override
            public void onListAdded(String listName) {
                if (ListType.LIST_MY_FAVORITE.getName().equals(listName)) {
                    PlayerStateManager.this.updateSongFavStatus();
                }
            }
        };
        favStateObserver = new RefreshObserver() {
            // Favourite status is re-read only after a successful sync; a failed sync leaves the
            // shown state as it is.
            @Override
            public void onSyncFinished(boolean success) {
                if (success) {
                    PlayerStateManager.this.updateSongFavStatus();
                }
            }

            @Override
            public void onSyncStarted() {
            }
        };
        fmPlayControlObserver = new FmPlayControlObserver() {
            // FM has no progress to show, so the timer is stopped instead of started, both here
            // and in onContinue.
            @Override
            public void onRealPlay(FMContent fmContent) {
                Logger.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_RealPlay");
                PlayController.getInstance().clearDelayedTask("Fm IPlayControlObserver_RealPlay");
                PlayerStateManager.this.setPaused(false);
                PlayController.getInstance().setPauseByUser(false);
                PlayerStateManager.this.refreshFmState();
                if (PlayerStateManager.this.updateTimer != null) {
                    PlayerStateManager.this.updateTimer.stop();
                }
            }

            // Only for FM content. The first ready-play also schedules auto-play and returns
            // early. Every ready-play refreshes state and re-queries the favourite for this FM
            // item.
            @Override
            public void onReadyPlay(FMContent fmContent) {
                Logger.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_ReadyPlay");
                if (PlayerStateManager.this.playerState.getContentType() == 5) {
                    ThemeManager.delegate.getLocationHelper().setPlaying(true);
                    if (!PlayerStateManager.this.fmPlayControlInit) {
                        PlayerStateManager.this.fmPlayControlInit = true;
                        if (PlayerStateManager.this.playerState.getContentType() == 5) {
                            PlayerStateManager.this.refreshFmState();
                            PlayerStateManager.this.fetchFmFavorite(fmContent);
                        }
                        Logger.info("kuwolog", "_autoPlay mFmPlayControlInit");
                        StartupTrace.markPlayControlInit(SystemClock.elapsedRealtime());
                        PlayerStateManager.this.scheduleAutoPlay("IPlayControlObserver_ReadyPlay-fm");
                        return;
                    }
                    PlayerStateManager.this.refreshFmState();
                    PlayerStateManager.this.fetchFmFavorite(fmContent);
                }
            }

            // Calls updateFmInfo(true), which sets the content type to 5 and shows BUFFERING while
            // the controller is still in INIT.
            @Override
            public void onPreStart(FMContent fmContent, boolean isPreStart) {
                Logger.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_PreSart");
                PlayController.getInstance().setPauseByUser(false);
                PlayerStateManager.this.updateFmInfo(true);
                PlayerStateManager.this.fetchFmFavorite(fmContent);
            }

            @Override
            public void onPause() {
                Logger.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_Pause");
                PlayerStateManager.this.setPaused(true);
                if (PlayerStateManager.this.playerState.getContentType() == 5) {
                    PlayerStateManager.this.refreshFmState();
                }
            }

            // refreshFmState goes through updateFmInfo, which sets the content type to 5. This
            // handler, onWaitForBufferingFinish and onPlayStop call it without checking the
            // current type.
            @Override
            public void onWaitForBuffering() {
                Logger.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_WaitForBuffering");
                PlayerStateManager.this.refreshFmState();
            }

            @Override
            public void onContinue() {
                Logger.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_Continue");
                PlayController.getInstance().clearDelayedTask("Fm IPlayControlObserver_Continue");
                PlayerStateManager.this.setPaused(false);
                PlayController.getInstance().setPauseByUser(false);
                PlayerStateManager.this.refreshFmState();
                if (PlayerStateManager.this.updateTimer != null) {
                    PlayerStateManager.this.updateTimer.stop();
                }
            }

            @Override
            public void onWaitForBufferingFinish() {
                Logger.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_WaitForBufferingFinish");
                PlayerStateManager.this.refreshFmState();
            }

            // Clears the pause flags. Only while FM is current does it refresh state and show a
            // toast with the error code's name.
            @Override
            public void onPlayFailed(PlayDelegate.ErrorCode code) {
                Logger.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_PlayFailed");
                PlayerStateManager.this.setPaused(false);
                PlayController.getInstance().setPauseByUser(false);
                if (PlayerStateManager.this.playerState.getContentType() == 5) {
                    PlayerStateManager.this.refreshFmState();
                    ToastUtil.show(code.name());
                }
            }

            @Override
            public void onPlayStop() {
                Logger.debug("PlayerStateManager", "fmPlayControlObserver IPlayControlObserver_PlayStop");
                PlayerStateManager.this.refreshFmState();
            }
        };
        autoPlayRunnable = null;
        tryAfterAdClosed = false;
        enabledByDefault = true;
        shownByDefault = true;
        activeByDefault = true;
        vipMgrObserver = new VipMgrObserver() {
            // A failed VIP load is passed to KwCarPlay with the server message.
            @Override
            public void onLoadFailed(int code, String msg) {
                super.onLoadFailed(code, msg);
                KwCarPlay.notifyVipResult(false, msg);
                Logger.verbose("PlayerStateManager", "IVIPMgrObserver_OnLoadFaild " + code + " msg " + msg);
            }

            // If the user has just become VIP while a VIP song is playing in its trial version,
            // the song restarts at the current position so the full version can play. Ads are
            // cleared on every load.
            @Override
            public void onLoaded(List<VipUserInfo> list) {
                Logger.verbose("PlayerStateManager", "IVipMgrObserver_OnLoaded ");
                PlayControl nowPlayer = AppPlayer.getPlayControl();
                if (nowPlayer != null && UserState.isVip() && PlayerStateManager.this.playerState.getContentType() == 1
                        && PlayerStateManager.this.playerState.getStatus() == PlayerState.Status.PLAYING
                        && MusicQualityUtils.isVipMusic(nowPlayer.getNowPlayingMusic())
                        && !AppPlayer.getPlayControl().isFullVersion()) {
                    int currentPos = nowPlayer.getCurrentPos();
                    PlayController.getInstance().playMusicFrom(nowPlayer.getNowPlayingMusic(), currentPos, PlayFrom.OTHER.getValue());
                }
                AdManager.getInstance().clearAd();
                KwCarPlay.notifyVipResult(true, "\u6210\u529f");
            }
        };
        userInfoObserver = new UserInfoObserver() {
            // All login handling is in handleLogin.
            @Override
            public void onLogin(boolean success, String message, String retCode) {
                PlayerStateManager.this.handleLogin(success, message, retCode);
            }

            // After the logout handling, the stored download-quality choice is reset to 0.
            @Override
            public void onLogout(boolean success, String message, int reason) {
                PlayerStateManager.this.handleLogout(success, message, reason);
                ConfigPrefs.setInt("", "new_music_quality_when_download", 0, false);
                Logger.verbose("PlayerStateManager", "LogOut set dwn quality def");
            }
        };
        virtualVipBound = false;
        adBindDone = false;
        bookObserver = new BookObserver() {
            // Book subscription is checked only when books are the current content type.
            @Override
            public void onBookLoaded() {
                if (PlayerStateManager.this.playerState.getContentType() == 4) {
                    PlayerStateManager.this.fetchBookSubscription();
                }
            }

            // The favourite flag is updated only if the event is about the book now loaded in
            // TingShuPlayer. It is then re-published without a broadcast.
            @Override
            public void onSubscribeChanged(BookBean book, boolean subscribed) {
                if (PlayerStateManager.this.playerState.getContentType() == 4) {
                    BookBean currentBook = TingShuPlayer.getInstance().getCurrentBook();
                    if (currentBook != null && currentBook.mBookId == book.mBookId) {
                        if (subscribed) {
                            Logger.verbose("PlayerStateManager", "\u5df2\u8ba2\u9605");
                            Logger.debug("Tag", "\u6d4b\u8bd5\u6536\u85cf 6\uff1atrue");
                            PlayerStateManager.this.playerState.setFavorite(true);
                        } else {
                            Logger.debug("Tag", "\u6d4b\u8bd5\u6536\u85cf 7\uff1afalse");
                            PlayerStateManager.this.playerState.setFavorite(false);
                        }
                        PlayerStateManager.this.updateTingShuInfo(false, false);
                    }
                }
            }
        };
        timeObserver = new TimeObserver() {
            // Both timer events refresh song state. refreshSongState goes through updateSongInfo,
            // which sets the content type to 1.
            @Override
            public void onTimerFinished(long time, boolean finished) {
                PlayerStateManager.this.refreshSongState();
            }

            @Override
            public void onTimerTick(long time) {
                PlayerStateManager.this.refreshSongState();
            }
        };
        favSongObserver = new VinylObserver() {
            // Vinyl favourite changes matter only while songs are current and the playing song has
            // musicType 1, which is the case handled by VinylManager.
            @Override
            public void onVinylFavChanged() {
                if (PlayerStateManager.this.playerState.getContentType() != 1) {
                    return;
                }
                Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
                if (music != null && music.musicType == 1) {
                    PlayerStateManager.this.updateMusicFavorite(music);
                }
            }
        };
        fmProgramObserver = new FmProgramObserver() {
            // The program name replaces the artist line. Listeners are told without a KwCarPlay
            // broadcast.
            @Override
            public void onProgramUpdate(String program) {
                Logger.debug("PlayerStateManager", "IFmProgramObserver_update " + program);
                PlayerStateManager.this.playerState.setArtist(program);
                PlayerStateManager.this.notifyPlayerStateChange(false);
            }
        };
        executorCallback = new KwTimer.Listener() {
            // Runs on the main thread. The finally block clears the in-flight flag even if
            // applying throws, so the next timer tick is not skipped forever. It returns null
            // because runOnMain takes a Unit-returning lambda.
            private Unit applyProgress(PlayProgressInfo progressInfo) {
                try {
                    PlayerStateManager.this.applyProgressInfo(progressInfo, false);
                } finally {
                    PlayerStateManager.this.isUpdatingCover = false;
                }
                return null;
            }

            // Runs on the worker thread. If building throws, the main-thread apply is never
            // posted, so the flag is cleared here instead.
            private void buildAndApplyProgress() {
                try {
                    PlayProgressInfo progressInfo = PlayerStateManager.this.buildProgressInfo(false);
                    MainThreadRunner.runOnMain(() -> applyProgress(progressInfo));
                } catch (Exception e2) {
                    PlayerStateManager.this.isUpdatingCover = false;
                }
            }

            // Progress is read on a worker thread and applied on the main thread; one update at a time.
            @Override
            public void onTimer(KwTimer timer) {
                if (PlayerStateManager.this.isUpdatingCover) {
                    return;
                }
                PlayerStateManager.this.isUpdatingCover = true;
                // A null executor (before the first tick) or one shut down by release() is
                // replaced by a new single-thread executor, so ticks after a restart still work.
                if (PlayerStateManager.this.executorService == null || PlayerStateManager.this.executorService.isShutdown()) {
                    PlayerStateManager.this.executorService = Executors.newSingleThreadExecutor();
                }
                try {
                    PlayerStateManager.this.executorService.execute(() -> buildAndApplyProgress());
                } catch (Exception e2) {
                    PlayerStateManager.this.isUpdatingCover = false;
                }
            }
        };
        tingShuObserver = new CTPlayControlObserver() {
            // A book stop stops the progress timer; state is refreshed only while books are
            // current.
            @Override
            public void onPlayStop(boolean isEnd) {
                super.onPlayStop(isEnd);
                Logger.debug("tingShuPlayControlObserver", "IPlayControlObserver_PlayStop");
                if (PlayerStateManager.this.updateTimer != null) {
                    PlayerStateManager.this.updateTimer.stop();
                }
                if (PlayerStateManager.this.playerState.getContentType() == 4) {
                    PlayerStateManager.this.refreshTingShuStatus(false);
                }
            }

            // While books are current, a ready-play re-checks the subscription, refreshes info
            // without a broadcast and reads progress at once.
            @Override
            public void onReadyPlay() {
                super.onReadyPlay();
                if (PlayerStateManager.this.playerState.getContentType() == 4) {
                    ThemeManager.delegate.getLocationHelper().setPlaying(true);
                    Logger.debug("tingShuPlayControlObserver", "IPlayControlObserver_ReadyPlay");
                    PlayerStateManager.this.fetchBookSubscription();
                    PlayerStateManager.this.updateTingShuInfo(false, true);
                    PlayerStateManager.this.refreshProgress();
                }
            }

            // For book content this marks the failure and freezes progress. If another content
            // type is current, the book player is stopped so it cannot keep running in the
            // background.
            @Override
            public void onPlayFailed(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode code, long chapterId, long bookId) {
                Logger.debug("tingShuPlayControlObserver", "IPlayControlObserver_PlayFailed" + TingShuPlayer.getInstance().getStatus() + code.name());
                PlayerStateManager.this.setPaused(false);
                PlayController.getInstance().setPauseByUser(false);
                if (PlayerStateManager.this.getPlayerState().getContentType() == 4) {
                    PlayerStateManager.this.tingShuPlayFailed = true;
                    PlayerStateManager.this.refreshTingShuStatus(false);
                    if (PlayerStateManager.this.updateTimer != null) {
                        PlayerStateManager.this.updateTimer.stop();
                    }
                } else {
                    TingShuPlayer.getInstance().stop();
                }
                KwCarPlay.setPlayFrom(PlayFrom.OTHER);
            }

            // The buffering flag becomes isPreStart, so an INIT player shows as BUFFERING when
            // buffering is true. Nothing is broadcast.
            @Override
            public void onPreStart(boolean buffering) {
                super.onPreStart(buffering);
                Logger.debug("tingShuPlayControlObserver", "IPlayControlObserver_PreSart buffering" + buffering);
                PlayController.getInstance().setPauseByUser(false);
                PlayerStateManager.this.updateTingShuInfo(buffering, false);
            }

            // Unlike the song observer, this also resets KwCarPlay's play-from to OTHER.
            @Override
            public void onPause() {
                super.onPause();
                Logger.debug("tingShuPlayControlObserver", "IPlayControlObserver_Pause");
                PlayerStateManager.this.setPaused(true);
                if (PlayerStateManager.this.playerState.getContentType() == 4) {
                    PlayerStateManager.this.refreshTingShuStatus(false);
                }
                if (PlayerStateManager.this.updateTimer != null) {
                    PlayerStateManager.this.updateTimer.stop();
                }
                KwCarPlay.setPlayFrom(PlayFrom.OTHER);
            }

            @Override
            public void onWaitForBuffering() {
                super.onWaitForBuffering();
                Logger.debug("tingShuPlayControlObserver", "IPlayControlObserver_WaitForBuffering");
                PlayerStateManager.this.refreshTingShuStatus(false);
            }

            // Clears the failure flag before the refresh, so the resumed state is published with
            // it already cleared.
            @Override
            public void onContinue() {
                super.onContinue();
                PlayController.getInstance().clearDelayedTask("Tingshu IPlayControlObserver_Continue");
                PlayerStateManager.this.setPaused(false);
                PlayController.getInstance().setPauseByUser(false);
                PlayerStateManager.this.tingShuPlayFailed = false;
                Logger.debug("tingShuPlayControlObserver", "IPlayControlObserver_Continue");
                if (PlayerStateManager.this.updateTimer != null) {
                    PlayerStateManager.this.updateTimer.start(300);
                }
                PlayerStateManager.this.refreshTingShuStatus(false);
                KwCarPlay.setPlayFrom(PlayFrom.OTHER);
                ThemeManager.delegate.getLocationHelper().setPlaying(true);
            }

            // As with the song path, a real play for a content type other than 4 stops the book
            // player instead of showing it.
            @Override
            public void onRealPlay() {
                super.onRealPlay();
                Logger.debug("tingShuPlayControlObserver", "IPlayControlObserver_RealPlay");
                PlayController.getInstance().clearDelayedTask("Tingshu IPlayControlObserver_RealPlay");
                PlayerStateManager.this.setPaused(false);
                PlayController.getInstance().setPauseByUser(false);
                if (PlayerStateManager.this.getPlayerState().getContentType() == 4) {
                    if (PlayerStateManager.this.updateTimer != null) {
                        PlayerStateManager.this.updateTimer.start(300);
                    }
                    PlayerStateManager.this.tingShuPlayFailed = false;
                    PlayerStateManager.this.refreshTingShuStatus(false);
                    ThemeManager.delegate.getLocationHelper().setPlaying(true);
                } else {
                    TingShuPlayer.getInstance().stop();
                }
                KwCarPlay.setPlayFrom(PlayFrom.OTHER);
            }

            @Override
            public void onWaitForBufferingFinish() {
                super.onWaitForBufferingFinish();
                Logger.debug("tingShuPlayControlObserver", "IPlayControlObserver_WaitForBuffering");
                PlayerStateManager.this.refreshTingShuStatus(false);
            }

            // Unlike the song onSeek, this refreshes only progress and not the rest of the book
            // state before listeners hear onSeek.
            @Override
            public void onSeek(int position) {
                super.onSeek(position);
                PlayerStateManager.this.refreshProgress();
                PlayerStateManager.this.notifySeek(position);
            }
        };
        vipDialogStartTime = 0L;
        playerState = new PlayerState();
        stateChangeListeners = new HashSet<>();
        progressListeners = new HashSet<>();
        playerReadyListeners = new HashSet<>();
        // The timer is created here but only runs once a play or continue callback starts it.
        updateTimer = new KwTimer(executorCallback);
    }

    /**
     * Asynchronous. The reply goes to onFmFavoriteAdded, which applies it only if the same FM item
     * is still current.
     */
    private void addFmFavorite(FMContent content) {
        FmFavoriteApi.add(content.getId(), (code, msg, isFav) -> onFmFavoriteAdded(content, code, msg, isFav));
    }

    /**
     * Unlike setImageBitmapLocal and clearImageBitmap, this sends no cover notification of its
     * own. Callers finish with notifyPlayerStateChange instead.
     */
    private void setImageBitmapUrl(@Nullable ImageSource imageSource, @Nullable String url) {
        playerState.setImageUrl(imageSource, url);
        Logger.debug("PlayerStateManager", "[setImageBitmapUrl]:" + playerState.getImageInfo());
    }

    /**
     * Runs after the voice tip finishes or fails. It schedules the next song after the trial pause
     * time (3 gives 3000 ms) and forces the VIP dialog even if the pay-dialog switch is off.
     */
    private void completeVoiceTipPlay() {
        Logger.verbose("PlayerStateManager",
                "\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c completeVoiceTipPlay tryEndPos:" + PaySwitchUtil.getInstance().getTryEndPauseTime());
        EventCenter.getInstance().postDelayed(PaySwitchUtil.getInstance().getTryEndPauseTime() * 1000, new EventCenter.Task() {
            @Override
            public void call() {
                Logger.verbose("PlayerStateManager", "\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playNext");
                PlayController.getInstance().playNextAfterKaraoke();
            }
        });
        Logger.verbose("PlayerStateManager", "\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c showPayVipDialog");
        getInstance().showPayVipDialog(true);
    }

    /**
     * The list is walked with a for-each loop and cleared afterwards, so a task must not add to
     * pendingTasks while it runs.
     */
    private void runPendingTasks() {
        if (pendingTasks.isEmpty()) {
            return;
        }
        for (Runnable runnable : pendingTasks) {
            runnable.run();
        }
        pendingTasks.clear();
    }

    /**
     * The stored preference is written only when it differs, and listeners are told only when the
     * type differs from the last one announced. For example, going from 1 to 5 writes and
     * notifies; a second 5 only sets the state.
     */
    private void setPlayContentType(int type) {
        Logger.verbose("PlayerStateManager", " type:" + type);
        playerState.setContentType(type);
        if (ConfigPrefs.getInt("playmgr", "key_play_content_type", 1) != type) {
            ConfigPrefs.setInt("playmgr", "key_play_content_type", type, true);
        }
        if (this.contentType != type) {
            this.contentType = type;
            notifyContentTypeChanged();
        }
    }

    /**
     * Nothing happens without a current book. State 2 sets favourite, 1 and -1 clear it, and any
     * other value keeps the current flag. The info is re-published in every case, without a
     * broadcast, unless another content type took over before the answer came.
     */
    private void fetchBookSubscription() {
        BookBean book = TingShuPlayer.getInstance().getCurrentBook();
        if (book != null) {
            Logger.debug("kuwolog", "\u6d4b\u8bd5\u6536\u85cf" + book.mBookId);
            SubscribeManager.getInstance().checkSubscribe(book.mBookId, new SubscribeApi.Callback() {
                @Override
                public void onResult(int state) {
                    if (PlayerStateManager.this.playerState.getContentType() != 4) {
                        return;
                    }
                    if (state == 2) {
                        Logger.verbose("PlayerStateManager", "\u5df2\u8ba2\u9605");
                        Logger.debug("Tag", "\u6d4b\u8bd5\u6536\u85cf 9\uff1atrue");
                        PlayerStateManager.this.playerState.setFavorite(true);
                    } else if (state == 1) {
                        Logger.verbose("PlayerStateManager", "\u7acb\u5373\u8ba2\u9605");
                        Logger.debug("Tag", "\u6d4b\u8bd5\u6536\u85cf 10\uff1atrue");
                        PlayerStateManager.this.playerState.setFavorite(false);
                    } else if (state == -1) {
                        Logger.verbose("PlayerStateManager", "\u672a\u767b\u5f55");
                        Logger.debug("Tag", "\u6d4b\u8bd5\u6536\u85cf 11\uff1atrue");
                        PlayerStateManager.this.playerState.setFavorite(false);
                    }
                    PlayerStateManager.this.updateTingShuInfo(false, false);
                }
            });
        }
    }

    // Runs the tasks queued by runAfterPlay once playback has really started.
    private void cancelVolumeFade() {
        List list;
        synchronized (afterPlayLock) {
            // Only the first of flush, timeout or release does anything. This check keeps tasks
            // from running twice.
            if (afterPlayFlushed || isDestroyed) {
                return;
            }
            afterPlayFlushed = true;
            if (pendingTimerTask != null) {
                EventCenter.getInstance().cancel(pendingTimerTask);
                pendingTimerTask = null;
            }
            // The tasks are copied under the lock and run outside it, on the main thread, so a
            // task that calls runAfterPlay cannot deadlock on afterPlayLock.
            list = new ArrayList<>(afterPlayTasks);
            afterPlayTasks.clear();
        }
        if (!list.isEmpty()) {
            mainHandler.post(() -> runFlushedTasks(list));
        }
    }

    /**
     * If the galaxy effect switch is on, its name is non-empty, and the chosen play quality is
     * ZPGA501 or ZPLY, the song is paused and a dialog is shown. When the dialog closes, by the
     * button or any other way, sound effects are reset and the current song replays. isUlti is
     * only logged.
     */
    private void checkGalaxyQualityDialog(Music music) {
        boolean isUlti = AppPlayer.getSoundEffectMgr().isUltimateOn();
        boolean isSuperSound = false;
        if (ConfigPrefs.getBoolean("appconfig", "key_galaxy_effect_switcher", false)
                && !TextUtils.isEmpty(ConfigPrefs.getString("appconfig", "key_galaxy_effect_name", null))) {
            isSuperSound = true;
        }
        int quality = MusicQualityUtils.getPlayQuality(music, true, true);
        Logger.info("PlayerStateManager", "isUlti:" + isUlti + " isSuperSound:" + isSuperSound + " quality:" + quality);
        if ((quality == MusicQuality.ZPGA501.ordinal() || quality == MusicQuality.ZPLY.ordinal()) && isSuperSound) {
            PlayController.getInstance().pauseCurrent();
            String title = KwApp.getInstance().getString(cn.zenrevik.kwmusiccaz.R.string.dialog_title);
            String message = KwApp.getInstance().getString(cn.zenrevik.kwmusiccaz.R.string.change_galaxy_to_zp_quality_tips);
            String button = KwApp.getInstance().getString(cn.zenrevik.kwmusiccaz.R.string.i_know);
            DialogUtils.showTipDialog(MainActivity.getMainActivity(), title, message, button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.info("Tag", "onCancel:");
                    new SoundEffectResetter().reset(true);
                    Music nowPlaying = AppPlayer.getPlayControl().getNowPlayingMusic();
                    if (nowPlaying != null) {
                        PlayController.getInstance().replay(nowPlaying);
                    }
                }
            });
        }
    }

    /**
     * Returns the single instance created by InstanceHolder.
     */
    public static PlayerStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Skipped when logged out or with no content. The reply goes to onFmFavoriteFetched.
     */
    private void fetchFmFavorite(FMContent content) {
        if (!UserState.isLogin()) {
            return;
        }
        if (content == null) {
            return;
        }
        FmFavoriteApi.query(content.getId(), (code, msg, isFav) -> onFmFavoriteFetched(content, code, msg, isFav));
    }

    /**
     * Favourite is always allowed for FM; the rest is updateFmInfo without pre-start.
     */
    private void refreshFmState() {
        playerState.setFavoriteEnabled(true);
        updateFmInfo(false);
    }

    /**
     * Always sets the content type to 5. An empty controller falls back to the app name, the
     * slogan and no cover. Statuses outside the switch leave the old status. The result is always
     * broadcast.
     */
    private void updateFmInfo(boolean isPreStart) {
        Logger.debug("PlayerStateManager", "updateFmInfo");
        setPlayContentType(5);
        FMContent content = AppPlayer.getFmPlayControl().getCurrentContent();
        if (content != null) {
            playerState.setTitle(content.getName());
            playerState.setArtist(UserManager.getFmProgramMgr().getCurrentProgramName());
            setImageBitmapUrl(ImageSource.fromFm(content), content.getImageUrl());
            playerState.setPlayContent(FmContentUtils.toPlayContent(content));
        } else {
            playerState.setTitle(App.getApplication().getString(com.tencent.xpm.R.string.app_name));
            playerState.setArtist(App.getApplication().getString(cn.zenrevik.kwmusiccaz.R.string.play_slogan));
            playerState.setPlayContent(null);
            clearImageBitmap();
        }
        PlayDelegate.Status status = AppPlayer.getFmPlayControl().getStatus();
        Logger.debug("PlayerStateManager", "playStatus:" + status.name());
        switch (status) {
            case INIT:
                // INIT means buffering only on pre-start; otherwise it falls through and is shown
                // as STOP.
                if (isPreStart) {
                    playerState.setStatus(PlayerState.Status.BUFFERING);
                    break;
                }
                // not pre-starting: treated like STOP
            case STOP:
                playerState.setStatus(PlayerState.Status.STOP);
                break;
            case PAUSE:
                playerState.setStatus(PlayerState.Status.PAUSE);
                break;
            case PLAYING:
                playerState.setStatus(PlayerState.Status.PLAYING);
                break;
            case BUFFERING:
                playerState.setStatus(PlayerState.Status.BUFFERING);
                break;
            default:
                break;
        }
        notifyAndBroadcastState();
    }

    /**
     * Book content keeps its own subscription-based flag and is skipped. No song gives "not
     * favourite". A song that cannot be favourited, or has playType 2, disables the button.
     * musicType 1 asks VinylManager asynchronously. Any other song is looked up in a fixed local
     * list by rid.
     */
    private void updateSongFavStatus() {
        if (playerState.getContentType() == 4) {
            return;
        }
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        if (music == null) {
            Logger.debug("PlayerStateManager", "\u6d4b\u8bd5\u6536\u85cf 12\uff1afalse");
            playerState.setFavorite(false);
            return;
        }
        boolean canFavorite = MusicUtils.canFavorite(music);
        if (music.getPlayType() == 2) {
            canFavorite = false;
        }
        playerState.setFavoriteEnabled(canFavorite);
        if (!canFavorite) {
            Logger.debug("PlayerStateManager", "\u6d4b\u8bd5\u6536\u85cf 13\uff1atrue");
            playerState.setFavorite(false);
            notifyPlayerStateChange(false);
            return;
        }
        if (music.musicType == 1) {
            Logger.debug("PlayerStateManager", "updateSongFavStatus TYPE_2496");
            updateMusicFavorite(music);
            return;
        }
        MusicList list = AppPlayer.getListMgr().getList("\u6211\u559c\u6b22\u542c");
        boolean isFavorite = list != null && list.indexOf(music.rid) >= 0;
        playerState.setFavorite(isFavorite);
        notifyPlayerStateChange(false);
    }

    /**
     * Called on the worker thread by the timer and on the caller's thread by refreshProgressInfo.
     * Without a chapter or a song it returns all zeros. isMusic is true only for a playing song.
     */
    private PlayProgressInfo buildProgressInfo(boolean fromReady) {
        int type = playerState.getContentType();
        int duration;
        int position;
        int bufferPosition;
        boolean isMusic;
        if (type == 4) {
            if (TingShuPlayer.getInstance().getCurrentChapter() != null) {
                duration = TingShuPlayer.getInstance().getDuration();
                position = TingShuPlayer.getInstance().getCurrentPos();
                bufferPosition = TingShuPlayer.getInstance().getBufferPos();
            } else {
                duration = 0;
                position = 0;
                bufferPosition = 0;
            }
            isMusic = false;
        } else if (AppPlayer.getPlayControl().getNowPlayingMusic() != null) {
            duration = AppPlayer.getPlayControl().getDuration();
            // fromReady is passed on to the delegate's position lookup, so ready-time reads may
            // differ from timer reads.
            position = ThemeManager.delegate.getCurrentPosition(fromReady);
            bufferPosition = AppPlayer.getPlayControl().getBufferPosition();
            isMusic = true;
        } else {
            duration = 0;
            position = 0;
            bufferPosition = 0;
            isMusic = false;
        }
        return new PlayProgressInfo(duration, position, bufferPosition, isMusic);
    }

    /**
     * Shortcut for a plain refresh: not pre-start, not failed, broadcast on.
     */
    private void refreshSongState() {
        refreshSongStateWithFlags(false, false);
    }

    private void refreshSongStateWithFlags(boolean isPreStart, boolean isFailed) {
        refreshSongInfo(isPreStart, isFailed, true);
    }

    /**
     * Always sends fromReady false, so the INIT remapping for STOP and PLAYING in updateSongInfo
     * never applies from here.
     */
    private void refreshSongInfo(boolean isPreStart, boolean isFailed, boolean sendBroadcast) {
        updateSongInfo(false, isPreStart, isFailed, sendBroadcast);
    }

    /**
     * Always sets the content type to 1. Without both a song and a list it shows placeholders and
     * treats the status as INIT. With fromReady and sendBroadcast, STOP and PLAYING are published
     * as INIT. isFailed overrides whatever status the switch chose.
     */
    private void updateSongInfo(boolean fromReady, boolean isPreStart, boolean isFailed, boolean sendBroadcast) {
        Logger.debug("PlayerStateManager",
                "updateSongInfo sendBrodCast:" + sendBroadcast + " \uff0cfromReady" + fromReady + ",isFailed" + isFailed
                + ",sendBrodCast " + sendBroadcast);
        setPlayContentType(1);
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        MusicList list = AppPlayer.getPlayControl().getNowPlayingList();
        PlayProxy.Status status = AppPlayer.getPlayControl().getStatus();
        if (list != null && music != null) {
            playerState.setTitle(music.name);
            playerState.setArtist(music.artist);
            playerState.setAlbum(music.album);
            playerState.setRid(music.rid);
            setImageBitmapUrl(ImageSource.fromMusic(music), music.imageUrl);
            playerState.setPlayContent(PlayContentUtils.fromMusic(music));
        } else {
            playerState.setTitle(App.getApplication().getString(com.tencent.xpm.R.string.app_name));
            playerState.setArtist(App.getApplication().getString(cn.zenrevik.kwmusiccaz.R.string.play_slogan));
            playerState.setAlbum("");
            playerState.setRid(0L);
            playerState.setPlayContent(null);
            // Forcing INIT means an empty player never shows a stale PAUSE or PLAYING over
            // placeholder text.
            status = PlayProxy.Status.INIT;
            clearImageBitmap();
        }
        Logger.debug("PlayerStateManager", "playStatus:" + status.name());
        switch (status) {
            case STOP:
                if (fromReady && sendBroadcast) {
                    playerState.setStatus(PlayerState.Status.INIT);
                    break;
                }
                playerState.setStatus(PlayerState.Status.STOP);
                break;
            case PAUSE:
                playerState.setStatus(PlayerState.Status.PAUSE);
                break;
            case PLAYING:
                if (fromReady && sendBroadcast) {
                    playerState.setStatus(PlayerState.Status.INIT);
                    break;
                }
                playerState.setStatus(PlayerState.Status.PLAYING);
                break;
            case INIT:
                if (isPreStart) {
                    playerState.setStatus(PlayerState.Status.BUFFERING);
                    break;
                }
                playerState.setStatus(PlayerState.Status.INIT);
                break;
            case BUFFERING:
                playerState.setStatus(PlayerState.Status.BUFFERING);
                break;
            default:
                break;
        }
        if (isFailed) {
            playerState.setStatus(PlayerState.Status.FAILED);
        }
        notifyPlayerStateChange(sendBroadcast);
    }

    private void refreshProgress() {
        refreshProgressInfo(false);
    }

    /**
     * Unlike the timer path, this builds and applies on the calling thread at once.
     */
    private void refreshProgressInfo(boolean fromReady) {
        applyProgressInfo(buildProgressInfo(fromReady), fromReady);
    }

    /**
     * Returns true only when the current engine is initialized and has nothing loaded. An engine
     * that is not initialized returns false, so runAfterPlay queues the task. For example, song
     * content with an empty playing list returns true and the task runs at once. Book content
     * checks the music play control's initialization before looking for a chapter.
     */
    private boolean hasNothingToPlay() {
        int type = playerState.getContentType();
        if (type != 4) {
            if (type != 5) {
                if (!AppPlayer.getPlayControl().isInitialized()) {
                    return false;
                }
                MusicList list = AppPlayer.getPlayControl().getNowPlayingList();
                return list == null || list.size() == 0;
            }
            if (!fmPlayControlInit) {
                return false;
            }
            return AppPlayer.getFmPlayControl().getCurrentContent() == null;
        }
        if (!AppPlayer.getPlayControl().isInitialized()) {
            return false;
        }
        return TingShuPlayer.getInstance().getCurrentChapter() == null;
    }

    /**
     * Turns milliseconds into minute/second text. For example, position 125300 gives 2 minutes and
     * 5 seconds. A duration of 0 formats both texts as 0 and 0, whatever the position.
     */
    private void applyProgressInfo(PlayProgressInfo progressInfo, boolean fromReady) {
        int duration = progressInfo.duration;
        int position = progressInfo.position;
        int bufferPosition = progressInfo.bufferPosition;
        // A ready-time refresh of a song resets the shared ProgressHolder ratio to 0.
        if (fromReady && progressInfo.isMusic) {
            ProgressHolder.ratio = 0.0F;
        }
        int positionSeconds = position / 1000 % 60;
        int positionMinutes = position / 60000;
        int durationSeconds = duration / 1000 % 60;
        int durationMinutes = duration / 60000;
        String positionText;
        String durationText;
        if (duration == 0) {
            positionText = IntParser.format(KwApp.getInstance().getString(cn.zenrevik.kwmusiccaz.R.string.text_song_time), 0, 0);
            durationText = positionText;
        } else {
            positionText = IntParser.format(KwApp.getInstance().getString(cn.zenrevik.kwmusiccaz.R.string.text_song_time), positionMinutes, positionSeconds);
            durationText = IntParser.format(KwApp.getInstance().getString(cn.zenrevik.kwmusiccaz.R.string.text_song_time), durationMinutes, durationSeconds);
        }
        playerState.setDuration(duration);
        playerState.setPosition(position);
        playerState.setBufferPosition(bufferPosition);
        playerState.setPositionText(positionText);
        playerState.setDurationText(durationText);
        notifyProgressChanged();
    }

    /**
     * Called after launch from each scheduleAutoPlay. Each content type needs its own init flag
     * plus playerInitialized and autoPlayEnabled, so calls that come too early just return and a
     * later trigger tries again. Once continuePlay is called, canContinuePlay is false and every
     * later call only logs. Content types other than 1, 4 and 5 do nothing.
     */
    private void doAutoPlay() {
        if (canContinuePlay) {
            // A blocking strong-login check stops auto-play without clearing canContinuePlay, so a
            // later trigger can still play.
            if (StrongLoginManager.getInstance().isBlocking(false)) {
                Logger.debug("PlayerStateManager-autoPlay", "[_autoPlay] Strong login block");
                return;
            }
            Logger.verbose("PlayerStateManager-autoPlay",
                    "[_autoPlay] play content type is " + playerState.getContentType() + ",mPlayControlInit:" + playControlInit
                    + ",mAutoPlay:" + autoPlayEnabled);
            int type = playerState.getContentType();
            if (type != 1) {
                if (type != 4) {
                    if (type == 5) {
                        if (!fmPlayControlInit) {
                            Logger.verbose("PlayerStateManager-autoPlay", "[_autoPlay] FmPlayControl not Init");
                            return;
                        }
                        if (playerInitialized && autoPlayEnabled) {
                            StartupTrace.markAutoPlayStart(SystemClock.elapsedRealtime());
                            Logger.verbose("PlayerStateManager-autoPlay", "[_autoPlay] continue play fm");
                            canContinuePlay = false;
                            PlayController.getInstance().continuePlay(5, ContinuePlayFrom.PLAY_STATE_MANAGER_AUTOPLAY_FM);
                        }
                    }
                } else {
                    boolean initialized = playerInitialized;
                    if (!initialized) {
                        Logger.verbose("PlayerStateManager-autoPlay", "[_autoPlay] tsPlayControl not Init");
                        return;
                    }
                    if (isPlayTsReady) {
                        Logger.verbose("PlayerStateManager-autoPlay", "[_autoPlay] isPlayTSReady true");
                        return;
                    }
                    if (initialized && autoPlayEnabled) {
                        Logger.verbose("PlayerStateManager-autoPlay", "[_autoPlay] continue play");
                        StartupTrace.markAutoPlayStart(SystemClock.elapsedRealtime());
                        isPlayTsReady = true;
                        canContinuePlay = false;
                        PlayController.getInstance().continuePlay(4, ContinuePlayFrom.PLAY_STATE_MANAGER_AUTOPLAY_TS);
                    }
                }
            } else {
                if (!playControlInit) {
                    Logger.verbose("PlayerStateManager-autoPlay", "[_autoPlay] PlayControl not Init");
                    return;
                }
                if (playerInitialized && autoPlayEnabled) {
                    Logger.verbose("PlayerStateManager-autoPlay", "[_autoPlay] continue play");
                    StartupTrace.markAutoPlayStart(SystemClock.elapsedRealtime());
                    canContinuePlay = false;
                    PlayController.getInstance().continuePlay(1, ContinuePlayFrom.PLAY_STATE_MANAGER_AUTOPLAY_MUSIC);
                }
            }
            return;
        }
        Logger.debug("PlayerStateManager-autoPlay", "[_autoPlay] canContinuePlay " + canContinuePlay + " isAutoPlayWhenShow true");
    }

    /**
     * Book refreshes from this path always broadcast to KwCarPlay.
     */
    private void refreshTingShuStatus(boolean isPreStart) {
        updateTingShuInfo(isPreStart, true);
    }

    /**
     * The reply flag is inverted: the API's isFav is stored as !isFav after a removal. Error
     * replies only show the message, and replies for an FM item that is no longer current are
     * ignored.
     */
    private void onFmFavoriteRemoved(FMContent content, int code, String msg, Boolean isFav) {
        if (code != 0) {
            ToastUtil.show(msg);
            return;
        }
        FMContent current = AppPlayer.getFmPlayControl().getCurrentContent();
        if (playerState.getContentType() == 5 && current != null && current.getId().equals(content.getId())) {
            Logger.debug("Tag", "\u6d4b\u8bd5\u6536\u85cf 2\uff1a" + isFav);
            playerState.setFavorite(!isFav);
            notifyPlayerStateChange(false);
        }
    }

    /**
     * Always enables the favourite button and sets the content type to 4. The cover changes only
     * when a book object exists, so a chapter with no book keeps the previous cover. The
     * PlayContent carries only contentType 4.
     */
    private void updateTingShuInfo(boolean isPreStart, boolean sendBroadcast) {
        Logger.debug("PlayerStateManager", "updateTingShuInfo" + playerState.isFavorite() + " -----------sendBroadcast:" + sendBroadcast);
        playerState.setFavoriteEnabled(true);
        setPlayContentType(4);
        ChapterBean chapter = ChapterManager.getInstance().getCurrentChapter();
        List<ChapterBean> chapters = ChapterManager.getInstance().getChapterList();
        cn.zenrevik.changtingkit.core.play.PlayProxy.Status status = TingShuPlayer.getInstance().getStatus();
        if (chapters != null && chapter != null) {
            playerState.setTitle(chapter.mName);
            playerState.setArtist(chapter.mArtist);
            playerState.setAlbum(chapter.mBookName);
            playerState.setRid(chapter.mBookId);
            BookBean book = TingShuPlayer.getInstance().getCurrentBook();
            if (book != null) {
                setImageBitmapUrl(ImageSource.fromBook(book), book.mImgUrl);
            }
            PlayContent content = new PlayContent();
            content.contentType = 4;
            playerState.setPlayContent(content);
        } else {
            playerState.setTitle(App.getApplication().getString(com.tencent.xpm.R.string.app_name));
            playerState.setArtist(App.getApplication().getString(cn.zenrevik.kwmusiccaz.R.string.play_slogan));
            playerState.setAlbum("");
            playerState.setRid(0L);
            playerState.setPlayContent(null);
            status = cn.zenrevik.changtingkit.core.play.PlayProxy.Status.INIT;
            clearImageBitmap();
        }
        Logger.debug("PlayerStateManager", "playStatus:" + status.name() + "isPestart:" + isPreStart);
        switch (status) {
            case STOP:
                playerState.setStatus(PlayerState.Status.STOP);
                break;
            case PAUSE:
                playerState.setStatus(PlayerState.Status.PAUSE);
                break;
            case PLAYING:
                playerState.setStatus(PlayerState.Status.PLAYING);
                break;
            case INIT:
                if (isPreStart) {
                    playerState.setStatus(PlayerState.Status.BUFFERING);
                    break;
                }
                playerState.setStatus(PlayerState.Status.INIT);
                break;
            case BUFFERING:
                playerState.setStatus(PlayerState.Status.BUFFERING);
                break;
            default:
                break;
        }
        notifyPlayerStateChange(sendBroadcast);
    }

    /**
     * Returns null so it can be used as a Unit-returning lambda for runOnMain.
     */
    private Unit notifyCoverCleared() {
        notifyPlayerCoverChange();
        return null;
    }

    /**
     * Result 3 means favourite. The reply is applied only while content type is 1 or 3 and the
     * same rid is still playing, so a late reply for an earlier song is dropped.
     */
    private void updateMusicFavorite(Music music) {
        VinylManager.getInstance().queryFavorite(music.vinylId, new FavResultCallback() {
            @Override
            public void onResult(int result) {
                Logger.debug("PlayerStateManager", "updateSongFavStatus TYPE_2496 result " + result);
                boolean isFav = result == 3;
                int type = PlayerStateManager.this.playerState.getContentType();
                Logger.debug("PlayerStateManager", "updateSongFavStatus TYPE_2496 playType=" + type + ",isFav:" + isFav);
                if (type == 1 || type == 3) {
                    Music playingMusic = AppPlayer.getPlayControl().getNowPlayingMusic();
                    Logger.debug("PlayerStateManager", "updateSongFavStatus TYPE_2496 playingMusic=" + playingMusic);
                    Logger.debug("PlayerStateManager", "updateSongFavStatus TYPE_2496 currentMusic=" + String.valueOf(music));
                    if (playingMusic != null && playingMusic.rid == music.rid) {
                        Logger.debug("Tag", "\u6d4b\u8bd5\u6536\u85cf 15\uff1atrue");
                        PlayerStateManager.this.playerState.setFavorite(isFav);
                        PlayerStateManager.this.notifyPlayerStateChange(false);
                        AppDelegate delegate = ThemeManager.delegate;
                        if (delegate.getLocationHelper().isEnabled()) {
                            delegate.getLocationHelper().setPlaying(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Error replies show the message. A success is applied only if FM is still current and the
     * same item is still playing.
     */
    private void onFmFavoriteAdded(FMContent content, int code, String msg, Boolean isFav) {
        if (code != 0) {
            ToastUtil.show(msg);
            return;
        }
        FMContent current = AppPlayer.getFmPlayControl().getCurrentContent();
        if (playerState.getContentType() == 5 && current != null && current.getId().equals(content.getId())) {
            playerState.setFavorite(isFav);
            notifyPlayerStateChange(false);
        }
    }

    /**
     * Runs tasks flushed by the first real play or failure, on the main thread in queue order.
     */
    private static void runFlushedTasks(List list) {
        for (Runnable runnable : (List<Runnable>) list) {
            runnable.run();
        }
    }

    /**
     * Same as runFlushedTasks, for tasks released by the 3 s timeout.
     */
    private static void runTimedOutTasks(List list) {
        for (Runnable runnable : (List<Runnable>) list) {
            runnable.run();
        }
    }

    private Unit notifyCoverLoaded() {
        notifyPlayerCoverChange();
        return null;
    }

    /**
     * Unlike add and remove, a failed query is silent and keeps the current flag.
     */
    private void onFmFavoriteFetched(FMContent content, int code, String msg, Boolean isFav) {
        if (code != 0) {
            return;
        }
        Logger.debug("PlayerStateManager", "updateFmFavStatus " + isFav);
        if (playerState.getContentType() == 5) {
            FMContent current = AppPlayer.getFmPlayControl().getCurrentContent();
            if (current != null && current.getId().equals(content.getId())) {
                Logger.debug("Tag", "\u6d4b\u8bd5\u6536\u85cf 3\uff1a" + isFav);
                playerState.setFavorite(isFav);
                notifyPlayerStateChange(false);
            }
        }
    }

    // Fades the volume to zero over the remaining trial time, stepping every 40 ms.
    private void lowerVolume(int remainTime) {
        Logger.verbose("PlayerStateManager", "\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c lowerVolume:" + remainTime);
        KwTimer fadeTimer = volumeFadeTimer;
        if (fadeTimer != null) {
            fadeTimer.stop();
        }
        playerVolume = 1.0F;
        (volumeFadeTimer = new KwTimer(new KwTimer.Listener() {
            @Override
            public void onTimer(KwTimer timer) {
                // Each tick lowers the volume by 1 / (remainTime / 40). For example, remainTime
                // 2000 gives a step of 0.02, so about 50 ticks take the volume from 1.0 to 0 in
                // about 2 s.
                PlayerStateManager.this.playerVolume -= MathUtils.divide(1.0F, MathUtils.divide(remainTime, 40.0F));
                Log.e("kuwolog", "lowerVolume vol" + PlayerStateManager.this.playerVolume);
                AppPlayer.getPlayControl().setPlayerVolumeRate(PlayerStateManager.this.playerVolume);
                if (PlayerStateManager.this.playerVolume <= 0.0F) {
                    timer.stop();
                }
            }
        })).start(40);
    }

    /**
     * Listeners are held in a HashSet, so call order is unspecified, and a listener must not add
     * or remove listeners during the callback. The same holds for the other notify methods.
     */
    private void notifyContentTypeChanged() {
        if (stateChangeListeners.size() != 0) {
            for (PlayerStateChangeListener listener : stateChangeListeners) {
                listener.onContentTypeChanged();
            }
        }
    }

    /**
     * Reached from clearImageBitmap and setImageBitmapLocal, both of which post it to the main
     * thread.
     */
    private void notifyPlayerCoverChange() {
        Logger.verbose("PlayerStateManager", "notifyPlayerCoverChange:" + playerState.getStatus());
        if (!stateChangeListeners.isEmpty()) {
            for (PlayerStateChangeListener listener : stateChangeListeners) {
                listener.onCoverChanged();
            }
        }
    }

    /**
     * Every progress listener gets the same shared PlayerState.
     */
    private void notifyProgressChanged() {
        if (progressListeners.size() != 0) {
            for (PlayerProgressListener listener : progressListeners) {
                listener.onProgressChanged(playerState);
            }
        }
    }

    private void notifyPlayerReady() {
        if (playerReadyListeners.size() != 0) {
            for (PlayerReadyListener listener : playerReadyListeners) {
                listener.onPlayerReady();
            }
        }
    }

    /**
     * Called after the progress fields have already been refreshed.
     */
    private void notifySeek(int position) {
        if (!stateChangeListeners.isEmpty()) {
            for (PlayerStateChangeListener listener : stateChangeListeners) {
                listener.onSeek(position);
            }
        }
    }

    /**
     * The actual attempt runs once launch is complete. Several events call this, and doAutoPlay's
     * flags decide which of those attempts plays.
     */
    private void scheduleAutoPlay(String from) {
        Logger.debug("PlayerStateManager-autoPlay", "_autoPlay()-from:" + from);
        ThemeManager.delegate.runAfterLaunch(() -> doAutoPlay());
    }

    private void notifyAndBroadcastState() {
        notifyPlayerStateChange(true);
    }

    /**
     * Order is state listeners, then progress listeners, then the optional KwCarPlay broadcast.
     * Many internal refreshes pass false so that only local listeners update.
     */
    private void notifyPlayerStateChange(boolean sendBroadcast) {
        if (stateChangeListeners.size() != 0) {
            for (PlayerStateChangeListener listener : stateChangeListeners) {
                listener.onStateChanged(playerState);
            }
        }
        notifyProgressChanged();
        Logger.verbose("PlayerStateManager", "notifyPlayerStateChange:" + playerState.getStatus() + " sendBroadcast------------\uff1a" + sendBroadcast);
        if (sendBroadcast) {
            KwCarPlay.notifyPlayerState(playerState);
        }
    }

    /**
     * Runs 3 s after the first queued task if no real play or failure has flushed the queue. The
     * timer has already fired, so it only drops the reference and runs the queued tasks on the
     * main thread.
     */
    private void onAfterPlayTimeout() {
        List list;
        synchronized (afterPlayLock) {
            if (afterPlayFlushed || isDestroyed) {
                return;
            }
            Logger.warn("PlayerStateManager", "runAfterPlay 3s timeout, force flush " + afterPlayTasks.size() + " tasks");
            afterPlayFlushed = true;
            pendingTimerTask = null;
            list = new ArrayList<>(afterPlayTasks);
            afterPlayTasks.clear();
        }
        if (!list.isEmpty()) {
            mainHandler.post(() -> runTimedOutTasks(list));
        }
    }

    /**
     * When already logged in, only a successful result goes to KwCarPlay; when logged out, every
     * result does. Auto-logins keep voice-tip and view counters and skip re-binding if done this
     * session. Agreements are saved and FM favourite re-fetched only after a manual login.
     */
    private void handleLogin(boolean success, String message, String retCode) {
        if (UserState.isLogin()) {
            if (success) {
                KwCarPlay.notifyLogin(true, IntParser.parseInt(retCode), message);
            }
        } else {
            KwCarPlay.notifyLogin(success, IntParser.parseInt(retCode), message);
        }
        boolean isAutoLogin = UserInfo.LOGIN_TYPE_AUTO.equalsIgnoreCase(UserState.getUserInfo().getLoginType());
        Logger.debug("PlayerStateManager-onLogin",
                "PlayerStateManager-IUserInfoMgrObserver_OnLogin " + success + ",playType:" + playerState.getContentType()
                + " isAutoLogin:" + isAutoLogin);
        VinylManager.getInstance().onLogin();
        VoiceTipConfig.getInstance().reset(!isAutoLogin);
        ViewUtil.getInstance().reset(!isAutoLogin);
        if (success) {
            Logger.verbose("PlayerStateManager", "isVirtualIdVip:" + MusicChargeUtils.isVip());
            if (MusicChargeUtils.isVip()) {
                if (!isAutoLogin || !virtualVipBound) {
                    virtualVipBound = true;
                    Logger.verbose("PlayerStateManager", "bind step : to bind from login");
                    MusicChargeUtils.bindTemporaryUser();
                    Logger.debug("PlayerStateManager-onLogin",
                            "PlayerStateManager-IUserInfoMgrObserver_OnLogin-suc-[do]showVirtualVip-bind");
                }
            } else {
                VipGuideManager.INSTANCE.checkVip();
            }
            if (!isAutoLogin || !adBindDone) {
                adBindDone = true;
                if (AdManager.freeModeType != FreeModeType.HIDDEN) {
                    if (IntParser.isNotEmpty(AdManager.freeModeConfig)) {
                        AdManager.getInstance().refreshConfig();
                    }
                    AdManager.getInstance().bindUser();
                    AdManager.getInstance().loadAd();
                } else {
                    AdManager.getInstance().clearAd();
                }
                Logger.debug("PlayerStateManager-onLogin",
                        "PlayerStateManager-IUserInfoMgrObserver_OnLogin-suc-[do]AdUtils bindOpt");
            }
            if (!isAutoLogin) {
                AgreementHelper.saveUserAgreement();
                AgreementHelper.savePrivacyAgreement();
                Logger.debug("PlayerStateManager-onLogin",
                        "PlayerStateManager-IUserInfoMgrObserver_OnLogin-suc-[do]save Agreed");
            }
        }
        if (playerState.getContentType() == 5) {
            if (success) {
                if (!isAutoLogin) {
                    fetchFmFavorite(AppPlayer.getFmPlayControl().getCurrentContent());
                    Logger.debug("PlayerStateManager-onLogin",
                            "PlayerStateManager-IUserInfoMgrObserver_OnLogin-suc-[do]fetch fm Fav");
                }
            } else if (!UserState.isLogin()) {
                Logger.debug("PlayerStateManager-onLogin",
                        "PlayerStateManager-IUserInfoMgrObserver_OnLogin-false-[do]\u6d4b\u8bd5\u6536\u85cf 4\uff1afalse");
                playerState.setFavorite(false);
                notifyPlayerStateChange(false);
            }
        }
    }

    /**
     * Resets the per-session bind flags so the next login binds again. It also clears counters,
     * drops a quality above HIGHQUALITY to the default, re-binds ads or clears them when the free
     * mode is hidden, and resets sound effects. reason 3 shows the login-expired toast.
     */
    private void handleLogout(boolean success, String message, int reason) {
        Logger.debug("PlayerStateManager", "IUserInfoMgrObserver_OnLogout " + success + ",playType:" + playerState.getContentType());
        KwCarPlay.notifyLogout();
        VinylManager.getInstance().onLogout();
        VoiceTipConfig.getInstance().reset(true);
        ViewUtil.getInstance().reset(true);
        virtualVipBound = false;
        adBindDone = false;
        QualityOptions.instance.closeUltimateSound();
        if (playerState.getContentType() == 5 && success) {
            Logger.debug("Tag", "\u6d4b\u8bd5\u6536\u85cf 5\uff1afalse");
            playerState.setFavorite(false);
            notifyPlayerStateChange(false);
        }
        if (AppPlayer.getQualityMgr().getCurrentQuality() > MusicQuality.HIGHQUALITY.ordinal()) {
            MusicQuality quality = MusicQualityUtils.getDefaultQuality();
            PlayController.getInstance().setQuality(quality.ordinal());
        }
        if (AdManager.freeModeType != FreeModeType.HIDDEN) {
            if (IntParser.isNotEmpty(AdManager.freeModeConfig)) {
                AdManager.getInstance().refreshConfig();
            }
            AdManager.getInstance().bindUser();
            AdManager.getInstance().loadAd();
        } else {
            AdManager.getInstance().clearAd();
        }
        if (reason == 3) {
            ToastUtil.show(App.getApplication().getString(cn.zenrevik.kwmusiccaz.R.string.login_expired_tips));
        }
        new SoundEffectResetter().reset(true);
        // Writes a fixed spectrum id back into the config on every logout.
        ConfigPrefs.setString("appconfig", "key_spectrum_id", "pdfmdx0", false);
    }

    /**
     * Only when the first inserted song is an auto-radio entry does the current list restart from
     * index 0. An empty insert does nothing.
     */
    private void handleRadioListUpdate(List<Music> list) {
        if (list.size() > 0 && list.get(0).isAutoRadio()) {
            MusicList nowPlayingList = AppPlayer.getPlayControl().getNowPlayingList();
            if (nowPlayingList != null && nowPlayingList.size() > 0) {
                PlayController.getInstance().playList(nowPlayingList.toList(), 0);
            }
        }
    }

    /**
     * Plays the tip from a URL in a separate MediaPlayer while the music fades. Completion, error,
     * the 10 s guard and a setup exception each release the player, clear voiceTipPlaying and
     * restore the volume. Completion and error then go through completeVoiceTipPlay; the guard and
     * the exception path skip straight to the next song.
     */
    private void playVoiceTip(String url) {
        Logger.verbose("PlayerStateManager", "\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip:");
        voiceTipPlaying = true;
        AppPlayer.getPlayControl().setVoiceTipPlaying(voiceTipPlaying);
        MediaPlayer voicePlayer = new MediaPlayer();
        voicePlayer.setAudioStreamType(3);
        try {
            voicePlayer.setDataSource(url);
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (player != null) {
                        player.setOnCompletionListener(null);
                        player.release();
                    }
                    Logger.verbose("PlayerStateManager", "\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip onCompletion");
                    PlayerStateManager.this.voiceTipPlaying = false;
                    AppPlayer.getPlayControl().setVoiceTipPlaying(PlayerStateManager.this.voiceTipPlaying);
                    PlayerStateManager.this.completeVoiceTipPlay();
                    PlayerStateManager.this.restoreVolume();
                }
            });
            // Returning true marks the error as handled, so the completion listener is not called
            // as well and completeVoiceTipPlay runs only once.
            voicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    Logger.verbose("PlayerStateManager", "\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip onError");
                    if (player != null) {
                        player.release();
                    }
                    PlayerStateManager.this.voiceTipPlaying = false;
                    AppPlayer.getPlayControl().setVoiceTipPlaying(PlayerStateManager.this.voiceTipPlaying);
                    PlayerStateManager.this.completeVoiceTipPlay();
                    PlayerStateManager.this.restoreVolume();
                    return true;
                }
            });
            voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    Logger.verbose("PlayerStateManager", "\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip onPrepared");
                    player.start();
                }
            });
            voicePlayer.prepareAsync();
            // Gives up on the tip after 10 s and moves on to the next song.
            EventCenter.getInstance().postDelayed(10000, new EventCenter.Task() {
                @Override
                public void call() {
                    Logger.verbose("PlayerStateManager",
                            "\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip asyncRun voiceComplete:"
                            + PlayerStateManager.this.voiceTipPlaying);
                    // After a normal completion or error the flag is already false, so this guard
                    // does nothing. It acts only if the tip is still playing after 10 s.
                    if (PlayerStateManager.this.voiceTipPlaying) {
                        PlayerStateManager.this.voiceTipPlaying = false;
                        AppPlayer.getPlayControl().setVoiceTipPlaying(PlayerStateManager.this.voiceTipPlaying);
                        MediaPlayer player = voicePlayer;
                        if (player != null) {
                            player.release();
                        }
                        PlayerStateManager.this.restoreVolume();
                        PlayController.getInstance().playNextAfterKaraoke();
                    }
                }
            });
        } catch (Exception e2) {
            Logger.verbose("PlayerStateManager", "\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip IOException");
            Logger.error("PlayerStateManager", " m:playVoiceTip ", e2);
            voiceTipPlaying = false;
            AppPlayer.getPlayControl().setVoiceTipPlaying(voiceTipPlaying);
            voicePlayer.release();
            restoreVolume();
            PlayController.getInstance().playNextAfterKaraoke();
        }
    }

    /**
     * Only the FLUENT quality is checked. If the song does not support it, quality goes up to
     * HIGHQUALITY. init() calls this with null.
     */
    private void resetQualityIfNeeded(Music music) {
        int quality = AppPlayer.getQualityMgr().getCurrentQuality();
        if (MusicQuality.FLUENT.ordinal() == quality && !MusicQualityUtils.supportsFluent(music)) {
            PlayController.getInstance().setQuality(MusicQuality.HIGHQUALITY.ordinal());
            Logger.verbose("PlayerStateManager", "resetDwnWhenPlyQuality2Height");
        }
    }

    /**
     * Always sets the volume rate back to 1.0, even when no fade timer exists.
     */
    private void restoreVolume() {
        if (volumeFadeTimer != null) {
            volumeFadeTimer.stop();
        }
        AppPlayer.getPlayControl().setPlayerVolumeRate(1.0F);
    }

    /**
     * Asynchronous. The reply goes to onFmFavoriteRemoved.
     */
    private void removeFmFavorite(FMContent content) {
        FmFavoriteApi.remove(content.getId(), (code, msg, isFav) -> onFmFavoriteRemoved(content, code, msg, isFav));
    }

    /**
     * The state is cleared at once, but the cover notification is posted to the main thread.
     */
    private void clearImageBitmap() {
        playerState.clearImage();
        Logger.debug("PlayerStateManager", "[clearImageBitmap]:" + playerState.getImageInfo());
        MainThreadRunner.runOnMain(() -> notifyCoverCleared());
    }

    /**
     * The image source is passed as null; only the local path is recorded.
     */
    private void setImageBitmapLocal(@Nullable String path) {
        playerState.setImageLocal(null, path);
        Logger.debug("PlayerStateManager", "[setImageBitmapLocal]:" + playerState.getImageInfo());
        MainThreadRunner.runOnMain(() -> notifyCoverLoaded());
    }

    /**
     * Returns false for FM or book content, or when there is no play control. Known mode strings
     * map to 2, 0, 1 and 3. An unknown string still returns true without changing the mode.
     */
    public boolean setPlayMode(String mode) {
        if (playerState.getContentType() != 5 && playerState.getContentType() != 4) {
            PlayControl playControl = AppPlayer.getPlayControl();
            if (playControl != null) {
                if ("MEDIA_CIRCLE".equals(mode)) {
                    playControl.setPlayMode(2);
                } else if ("MEDIA_ONE".equals(mode)) {
                    playControl.setPlayMode(0);
                } else if ("MEDIA_ORDER".equals(mode)) {
                    playControl.setPlayMode(1);
                } else if ("MEDIA_RANDOM".equals(mode)) {
                    playControl.setPlayMode(3);
                }
                return true;
            }
            return false;
        }
        Logger.verbose("PlayerStateManager", " setPlayMode FM not support switch playmode");
        return false;
    }

    /**
     * Only switches the player-type toast shown on each real play.
     */
    public void setVoiceTipEnabled(boolean enabled) {
        voiceTipEnabled = enabled;
    }

    /**
     * FM reports -1 because it has no duration.
     */
    public int getDuration() {
        if (playerState.getContentType() == 5) {
            return -1;
        }
        return playerState.getDuration();
    }

    /**
     * Shows the VIP dialog for at most 180 s; for example, a setting of 300 is cut to 180. It acts
     * only if the pay-dialog switch is on or force is true. If the main activity is not showing,
     * it retries every 100 ms until it shows or tryEndPauseTime seconds pass. For example, 5
     * allows about 50 tries, and 0 never shows the dialog from this path.
     */
    public void showPayVipDialog(boolean force) {
        Logger.verbose("PlayerStateManager", "showPayVipDialog:" + Log.getStackTraceString(new Throwable()));
        // Resetting here restarts the retry window on every call.
        vipDialogStartTime = 0L;
        int showSuperTime = PaySwitchUtil.getInstance().getShowSuperTime();
        int tryEndPauseTime = PaySwitchUtil.getInstance().getTryEndPauseTime();
        int showTime = Math.min(showSuperTime, 180);
        Logger.verbose("PlayerStateManager", IntParser.format(" showPayVipDialog showSuperTime:%s tryEndPauseTime:%s", showTime, tryEndPauseTime));
        if (PaySwitchUtil.getInstance().isPayDialogEnabled() || force) {
            if (KwApp.isMainActivityShowing()) {
                MainActivity mainActivity = MainActivity.getMainActivity();
                if (mainActivity != null) {
                    PaySwitchUtil.getInstance().markDialogShown();
                    mainActivity.showVipDialog(showTime, "vipcontent_vipsong_try", true);
                }
            } else {
                // Waits for the main activity to show, for at most the trial pause time.
                EventCenter.getInstance().post(new EventCenter.Task() {
                    @Override
                    public void call() {
                        if (PlayerStateManager.this.vipDialogStartTime == 0L) {
                            PlayerStateManager.this.vipDialogStartTime = SystemClock.elapsedRealtime();
                        }
                        // abs keeps the elapsed value non-negative.
                        long elapsed = Math.abs(SystemClock.elapsedRealtime() - PlayerStateManager.this.vipDialogStartTime);
                        Logger.verbose("PlayerStateManager", " toVipStore dt:" + elapsed);
                        if (elapsed < tryEndPauseTime * 1000L) {
                            if (KwApp.isMainActivityShowing()) {
                                MainActivity mainActivity = MainActivity.getMainActivity();
                                if (mainActivity != null) {
                                    PaySwitchUtil.getInstance().markDialogShown();
                                    mainActivity.showVipDialog(showTime, "vipcontent_vipsong_try", true);
                                }
                            } else {
                                EventCenter.getInstance().postDelayed(100, this);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * FM reports -1 because it has no seekable position.
     */
    public int getCurrentPosition() {
        if (playerState.getContentType() == 5) {
            return -1;
        }
        return playerState.getPosition();
    }

    /**
     * FM counts as 0, books as the chapter count, and songs as the playing list size. A missing
     * list gives 0.
     */
    public int getPlayListSize() {
        int type = playerState.getContentType();
        if (type == 5) {
            return 0;
        }
        if (playerState.getContentType() == 4) {
            List<ChapterBean> chapters = ChapterManager.getInstance().getChapterList();
            return chapters != null ? chapters.size() : 0;
        }
        MusicList list = AppPlayer.getPlayControl().getNowPlayingList();
        return list != null ? list.size() : 0;
    }

    /**
     * Chooses add or remove from the cached favourite flag in PlayerState, not a fresh query, and
     * does not check the content type.
     */
    public void toggleFmFavorite() {
        PlayerState state = getInstance().getPlayerState();
        FMContent content = AppPlayer.getFmPlayControl().getCurrentContent();
        if (content == null) {
            return;
        }
        if (state.isFavorite()) {
            removeFmFavorite(content);
        } else {
            addFmFavorite(content);
        }
    }

    /**
     * For FM, builds a bare Music from the controller's current item (empty if none). For books
     * and contentType 7, builds one from PlayerState with musicType 5. For songs, returns a clone
     * with the current start and end positions, or null when nothing is playing.
     */
    public Music getNowPlayingMusic() {
        if (playerState.getContentType() == 5) {
            FMContent content = AppPlayer.getFmPlayControl().getCurrentContent();
            Music music = new Music();
            if (content != null) {
                music.name = content.getName();
                music.artist = content.getArtist();
                music.imageUrl = content.getImageUrl();
            }
            return music;
        }
        if (playerState.getContentType() == 4) {
            Music music = new Music();
            music.name = playerState.getTitle();
            music.artist = playerState.getArtist();
            music.album = playerState.getAlbum();
            music.imageUrl = playerState.getImageUrl();
            music.musicType = 5;
            Logger.debug("wangwuImg", "[getNowPlayingMusic]-imageUrl:" + music.imageUrl);
            return music;
        }
        if (playerState.getPlayContent() != null && playerState.getPlayContent().contentType == 7) {
            Music music = new Music();
            music.name = playerState.getTitle();
            music.artist = playerState.getArtist();
            music.album = playerState.getAlbum();
            music.imageUrl = playerState.getImageUrl();
            music.musicType = 5;
            return music;
        }
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        Music copy = null;
        if (music != null) {
            copy = music.clone();
            if (copy != null) {
                copy.startPos = AppPlayer.getPlayControl().getStartPosition();
                copy.endPos = AppPlayer.getPlayControl().getEndPosition();
                copy.updateDuration();
            }
        }
        return copy;
    }

    /**
     * FM and books return a one-element list of synthetic entries; songs return the playing list's
     * contents, or an empty list when there is none.
     */
    public List<Music> getNowPlayingMusicList() {
        if (playerState.getContentType() == 5) {
            List<Music> list = new ArrayList<>();
            FMContent content = AppPlayer.getFmPlayControl().getCurrentContent();
            Music music = new Music();
            if (content != null) {
                music.name = content.getName();
                music.artist = content.getArtist();
                music.imageUrl = content.getImageUrl();
            }
            list.add(music);
            return list;
        }
        if (playerState.getContentType() == 4) {
            List<Music> list = new ArrayList<>();
            Music music = new Music();
            music.name = playerState.getTitle();
            music.artist = playerState.getArtist();
            music.album = playerState.getAlbum();
            music.imageUrl = playerState.getImageUrl();
            Logger.debug("wangwuImg", "[getNowPlayingMusicList]-imageUrl:" + playerState.getImageUrl());
            list.add(music);
            return list;
        }
        MusicList list = AppPlayer.getPlayControl().getNowPlayingList();
        if (list == null) {
            return new ArrayList<>();
        }
        return list.toList();
    }

    /**
     * Returns the ordinal of a different enum for each content type, so callers must know which
     * engine the number came from.
     */
    public int getPlayStatus() {
        if (playerState.getContentType() == 5) {
            return AppPlayer.getFmPlayControl().getStatus().ordinal();
        }
        if (playerState.getContentType() == 4) {
            return ChapterManager.getInstance().getStatus().ordinal();
        }
        return AppPlayer.getPlayControl().getStatus().ordinal();
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /** The sound settings (effect type) that playback uses. */
    public player.SoundSettings getPlayConfig() {
        return AppPlayer.getSoundEffectMgr();
    }

    /**
     * Same value as getPlayStatus().
     */
    public int getPlayStatusCode() {
        return getPlayStatus();
    }

    /**
     * Same as isNowPlayingMusic.
     */
    public boolean isCurrentMusic(Music music) {
        return isNowPlayingMusic(music);
    }

    /**
     * Same as isNowPlayingList.
     */
    public boolean isPrePlayList(long listId) {
        return isNowPlayingList(listId);
    }

    /**
     * Restores the saved content type straight into PlayerState without notifying and without
     * touching the contentType field, so the first later setPlayContentType still fires
     * onContentTypeChanged. Then it attaches every observer and runs the quality check.
     */
    public void init() {
        int savedContentType = ConfigPrefs.getInt("playmgr", "key_play_content_type", 1);
        Logger.info("PlayerStateManager", "PlayerStateManager init playContentType" + savedContentType);
        playerState.setContentType(savedContentType);
        UserManager.getUserInfoMgr();
        UserManager.getFmProgramMgr();
        EventCenter.getInstance().attach(MessageTypes.OBSERVER_VIP_MGR, vipMgrObserver);
        EventCenter.getInstance().attach(MessageTypes.OBSERVER_PLAYER, playerReadyObserver);
        EventCenter.getInstance().attach(MessageTypes.OBSERVER_PLAY_CONTROL, playControlObserver);
        EventCenter.getInstance().attach(MessageTypes.OBSERVER_FM_PLAY_CONTROL, fmPlayControlObserver);
        EventCenter.getInstance().attach(MessageTypes.OBSERVER_LIST, playListObserver);
        EventCenter.getInstance().attach(EventIds.OBSERVER_LYRIC, lyricObserver);
        EventCenter.getInstance().attach(EventIds.OBSERVER_FM_PROGRAM, fmProgramObserver);
        EventCenter.getInstance().attach(VinylManager.OBSERVER_VINYL, favSongObserver);
        EventCenter.getInstance().attach(MessageTypes.OBSERVER_TIMER, timeObserver);
        EventCenter.getInstance().attach(MessageTypes.OBSERVER_FAV_SYNC, favStateObserver);
        EventCenter.getInstance().attach(MessageTypes.OBSERVER_USER_INFO, userInfoObserver);
        TingShuEventCenter.getInstance().attach(TingShuEvents.OBSERVER_PLAY_CONTROL, tingShuObserver);
        TingShuEventCenter.getInstance().attach(TingShuEvents.OBSERVER_BOOK, bookObserver);
        resetQualityIfNeeded(null);
    }

    /**
     * True only while the list matches and the music player is PLAYING or BUFFERING; PAUSE and
     * STOP give false.
     */
    public boolean isPlayingList(long listId) {
        return isNowPlayingList(listId) && (AppPlayer.getPlayControl().getStatus() == PlayProxy.Status.PLAYING
                || AppPlayer.getPlayControl().getStatus() == PlayProxy.Status.BUFFERING);
    }

    /**
     * Only song content is compared, using Music.equals.
     */
    public boolean isNowPlayingMusic(Music music) {
        return playerState.getContentType() == 1 && AppPlayer.getPlayControl().getNowPlayingMusic() != null
                && AppPlayer.getPlayControl().getNowPlayingMusic().equals(music);
    }

    /**
     * False while PlayGuard is active, for non-song content, or when there is no song or list;
     * otherwise the list's radio id is compared.
     */
    public boolean isNowPlayingRadio(long radioId) {
        if (PlayGuard.INSTANCE.isActive()) {
            return false;
        }
        if (getInstance().getPlayerState().getContentType() != 1) {
            return false;
        }
        MusicList list = AppPlayer.getPlayControl().getNowPlayingList();
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        if (list != null && music != null) {
            return list.getRadioId() == radioId;
        }
        Logger.debug("PlayerStateManager", "isNowPlayingRadio is null nowPlayingList " + list + " ,nowPlayingMusic " + music);
        return false;
    }

    /**
     * Compares the stored list source string with the decimal listId, for example 42 with "42".
     * False while PlayGuard is active or for non-song content.
     */
    public boolean isNowPlayingList(long listId) {
        if (PlayGuard.INSTANCE.isActive()) {
            return false;
        }
        String listFrom = ConfigPrefs.getString("appconfig", "key_pre_play_list_from", "");
        return getInstance().getPlayerState().getContentType() == 1 && listFrom.equals("" + listId);
    }

    /**
     * Public hook that passes the index on to every registered listener.
     */
    public void notifyPlayIndexChanged(int playIndex) {
        HashSet<PlayIndexListener> listeners = playIndexListeners;
        if (listeners.isEmpty()) {
            return;
        }
        for (PlayIndexListener listener : listeners) {
            listener.onPlayIndexChanged(playIndex);
        }
    }

    /**
     * Public hook that passes the type and source on to every registered listener.
     */
    public void notifyPlayFrom(int type, PlayFrom from) {
        HashSet<PlayFromListener> listeners = playFromListeners;
        if (listeners.isEmpty()) {
            return;
        }
        for (PlayFromListener listener : listeners) {
            listener.onPlayFrom(type, from);
        }
    }

    /**
     * Detaches every observer, stops and drops the timer, shuts the executor down at once and
     * clears the auto-play retry. The after-play fields are changed under the lock so that a flush
     * or timeout running at the same time does nothing. isDestroyed is never reset here, so
     * runAfterPlay drops tasks for the rest of the instance's life.
     */
    public void release() {
        EventCenter.getInstance().detach(MessageTypes.OBSERVER_PLAYER, playerReadyObserver);
        EventCenter.getInstance().detach(MessageTypes.OBSERVER_PLAY_CONTROL, playControlObserver);
        EventCenter.getInstance().detach(MessageTypes.OBSERVER_FM_PLAY_CONTROL, fmPlayControlObserver);
        EventCenter.getInstance().detach(MessageTypes.OBSERVER_LIST, playListObserver);
        EventCenter.getInstance().detach(EventIds.OBSERVER_LYRIC, lyricObserver);
        EventCenter.getInstance().detach(EventIds.OBSERVER_FM_PROGRAM, fmProgramObserver);
        EventCenter.getInstance().detach(VinylManager.OBSERVER_VINYL, favSongObserver);
        EventCenter.getInstance().detach(MessageTypes.OBSERVER_VIP_MGR, vipMgrObserver);
        EventCenter.getInstance().detach(MessageTypes.OBSERVER_TIMER, timeObserver);
        EventCenter.getInstance().detach(MessageTypes.OBSERVER_FAV_SYNC, favStateObserver);
        EventCenter.getInstance().detach(MessageTypes.OBSERVER_USER_INFO, userInfoObserver);
        TingShuEventCenter.getInstance().detach(TingShuEvents.OBSERVER_PLAY_CONTROL, tingShuObserver);
        TingShuEventCenter.getInstance().detach(TingShuEvents.OBSERVER_BOOK, bookObserver);
        KwTimer timer = updateTimer;
        if (timer != null) {
            timer.stop();
            updateTimer = null;
        }
        ExecutorService executor = executorService;
        if (executor != null) {
            executor.shutdownNow();
            executorService = null;
        }
        isUpdatingCover = false;
        autoPlayRunnable = null;
        synchronized (afterPlayLock) {
            isDestroyed = true;
            afterPlayTasks.clear();
            if (pendingTimerTask != null) {
                EventCenter.getInstance().cancel(pendingTimerTask);
                pendingTimerTask = null;
            }
        }
    }

    /**
     * null is ignored, and removing a listener that was never added changes nothing.
     */
    public void removePlayerReadyListener(PlayerReadyListener listener) {
        if (listener == null) {
            return;
        }
        playerReadyListeners.remove(listener);
        Logger.verbose("PlayerStateManager", "removePlayerReadyListener size:" + playerReadyListeners.size());
    }

    public void removePlayerStateChangeListener(PlayerStateChangeListener listener) {
        if (listener == null) {
            return;
        }
        stateChangeListeners.remove(listener);
        Logger.debug("PlayerStateManager",
                " remove end  mPlayerStateChangeListeners.size:" + stateChangeListeners.size() + " playerStateChangeListener: " + listener);
    }

    public void removePlayerProgressListener(PlayerProgressListener listener) {
        if (listener == null) {
            return;
        }
        progressListeners.remove(listener);
        Logger.debug("PlayerStateManager",
                " remove end  mPlayerProgressChangeListeners.size:" + progressListeners.size() + " progressChangeListener: " + listener);
    }

    /**
     * null is ignored, and adding the same listener twice keeps one entry.
     */
    public void addPlayerReadyListener(PlayerReadyListener listener) {
        if (listener == null) {
            return;
        }
        playerReadyListeners.add(listener);
        Logger.verbose("PlayerStateManager", "addPlayerReadyListener size:" + playerReadyListeners.size());
    }

    /**
     * null is ignored, and the set keeps duplicates out.
     */
    public void addPlayerStateChangeListener(PlayerStateChangeListener listener) {
        if (listener == null) {
            return;
        }
        stateChangeListeners.add(listener);
        Logger.debug("PlayerStateManager",
                " add end  mPlayerStateChangeListeners.size:" + stateChangeListeners.size() + " playerStateChangeListener: " + listener);
    }

    /**
     * null is ignored, and the set keeps duplicates out.
     */
    public void addPlayerProgressListener(PlayerProgressListener listener) {
        if (listener == null) {
            return;
        }
        progressListeners.add(listener);
        Logger.debug("PlayerStateManager",
                " add end  mPlayerProgressChangeListeners.size:" + progressListeners.size() + " progressChangeListener: " + listener);
    }

    // Runs the task once playback has really started, or after a 3 s timeout at the latest.
    public void runAfterPlay(Runnable runnable) {
        // Holds the lock while deciding, and also while a task runs inline, so an inline task runs
        // under afterPlayLock.
        synchronized (afterPlayLock) {
            if (isDestroyed) {
                Logger.warn("PlayerStateManager", "runAfterPlay: already destroyed, ignore task");
                return;
            }
            // A task waits only while no start has happened yet and the engine may still have
            // something to play; otherwise it runs now. Only the first queued task posts the
            // timeout, so tasks queued at 0 s and 1 s are both released at 3 s unless a real play
            // comes first.
            if (!afterPlayFlushed && !hasNothingToPlay()) {
                boolean wasEmpty = afterPlayTasks.isEmpty();
                afterPlayTasks.add(runnable);
                if (wasEmpty) {
                    pendingTimerTask = new EventCenter.Task() {
                        @Override
                        public void call() {
                            PlayerStateManager.this.onAfterPlayTimeout();
                        }
                    };
                    EventCenter.getInstance().postDelayed(3000, pendingTimerTask);
                }
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Runs the stored ad retry only when MainActivity is on top. The field is cleared before
     * running, so each retry runs once.
     */
    public void runPendingAutoPlay() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        Logger.verbose("PlayerStateManager", "autoPlay topActivity:" + activity);
        if (activity instanceof MainActivity) {
            Runnable runnable = autoPlayRunnable;
            autoPlayRunnable = null;
            if (runnable == null) {
                return;
            }
            runnable.run();
        }
    }

    /**
     * Looks up both controllers before deciding. When enabling with the ad stopped, it schedules
     * auto-play. While an ad still runs, it stores one retry that calls this method again.
     * Disabling clears canContinuePlay, so no auto-play can happen afterwards.
     */
    public void setAutoPlay(boolean enable) {
        Logger.debug("PlayerStateManager", "setAutoPlay");
        AppPlayer.getFmPlayControl();
        AppPlayer.getPlayControl();
        if (enable) {
            autoPlayEnabled = true;
            boolean isAdStop = AdStateHolder.INSTANCE.getState().isStopped();
            Logger.debug("PlayerStateManager", "_autoPlay setAutoPlay - isAdStop:" + isAdStop);
            if (isAdStop) {
                scheduleAutoPlay("setAutoPlay");
            } else {
                Logger.debug("PlayerStateManager", "_autoPlay setAutoPlay - after adClose isHaveTryAfterAdPageClose:" + tryAfterAdClosed);
                if (tryAfterAdClosed) {
                    return;
                }
                tryAfterAdClosed = true;
                autoPlayRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PlayerStateManager.this.setAutoPlay(true);
                    }
                };
            }
        } else {
            canContinuePlay = false;
        }
    }

    /**
     * Updated by the pause, continue, real-play and failure callbacks of all three engines.
     */
    public void setPaused(boolean paused) {
        isPaused = paused;
    }
}
