/*
 * Raises the play-cache dialog when playback stalls without network. Network changes and two
 * player observer sets (the main player and the CT player) share one countdown. Network loss,
 * pre-start, buffering, pause or failure start it; real play, buffering finish or network return
 * stop it and cancel any open dialog. The countdown is a KwTimer whose callback compares the time
 * since scheduling with a 15 s network or 10 s buffering timeout, then runs the show checks. init
 * attaches the observers and starts the countdown if the app launches offline.
 */
package app.localmusic;

import android.app.Dialog;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.NetworkUtils;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.DowngradeDialogManager;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.PlayCacheType;

import ctmessaging.CtEventCenter;
import ctmessaging.CtMessageTypes;
import tingshuplay.CTPlayControlObserver;
import log.Logger;
import m3.EventCenter;
import m3.MessageTypes;
import player.AppPlayer;
import o3.MusicChangeAdapter;
import o3.NetworkChangeObserver;
import observers.INetworkChangeObserver;
import config.ConfigPrefs;

import java.util.List;

/**
 * 启动时无网络、播放过程中无网络或缓冲时启动定时器，超时后触发播放缓存弹窗
 * 弹窗条件：可播放的缓存歌曲不少于3首
 * 如果最近一次的弹窗时间小于1小时则不弹窗
 * 每天最多弹出3次
 * 如果勾选了今日不在提示，当天不弹窗
 */
public final class PlayCacheUtils {

    /**
     * Timeouts in milliseconds: 15 s after network loss or an offline pause or failure, 10 s after
     * pre-start or buffering. SHOW_INTERVAL_MS is one hour.
     */
    private static final long NET_TIMEOUT_MS = 15000;
    private static final long BUFFER_TIMEOUT_MS = 10000;
    private static final String TAG = "PlayCacheUtils";
    private static final long SHOW_INTERVAL_MS = 3600000;
    /**
     * checkCanShowPlayCache rejects only when the stored count is greater than this, so stored
     * counts 0, 1 and 2 still allow a show.
     */
    private static final int DAILY_SHOW_LIMIT = 2;
    private static final int MIN_SONG_COUNT = 3;

    /**
     * Appended to today's date string to form per-day preference keys, so the count and the
     * opt-out apply to one date only.
     */
    private static final String SELECT_KEY = "selectKey";
    private static final String NUM_KEY = "numKey";
    public static final PlayCacheUtils INSTANCE = new PlayCacheUtils();
    /**
     * State shared by all observers through INSTANCE: the last shown dialog, the running timer
     * (null when no countdown runs), and the time the current countdown began.
     */
    private static Dialog timerDialog;
    private static KwTimer timer;
    private static long lastPlayTime;
    private static final INetworkChangeObserver networkListener = new NetworkChangeObserverImpl();
    private PlayCacheUtils() {
    }

    /**
     * These accessors let the nested observers read the private constants and state through
     * INSTANCE.
     */
    public final long getBufferTimeoutMs() {
        return BUFFER_TIMEOUT_MS;
    }

    public final long getNetTimeoutMs() {
        return NET_TIMEOUT_MS;
    }

    public final String getNumKey() {
        return NUM_KEY;
    }

    public final String getSelectKey() {
        return SELECT_KEY;
    }

    private static final class NetworkChangeObserverImpl extends NetworkChangeObserver {
        @Override
        public void onNetworkChanged(final boolean isOnline, final boolean wasOnline) {
            // Reads NetworkUtils.hasNetwork rather than the callback flags. Being online stops the
            // countdown and cancels an open dialog; being offline restarts it with the network
            // timeout.
            if (NetworkUtils.hasNetwork()) {
                Logger.info(INSTANCE.getTag(), "网络变化有网络 -- 取消定时器");
                PlayCacheUtils.stopTimer(INSTANCE);
                final Dialog it = INSTANCE.getTimerDialog();
                if (it != null) {
                    it.cancel();
                }
            } else {
                Logger.info(INSTANCE.getTag(), "网络变化无网络 -- 启动定时器");
                PlayCacheUtils.startTimer(INSTANCE, INSTANCE.getNetTimeoutMs());
            }
        }
    }

    /**
     * Main player observer: pre-start and buffering restart the countdown with the buffering
     * timeout, while real play and buffering finish stop it and cancel the dialog.
     */
    private static final MusicChangeAdapter playControlObserver = new MusicChangeAdapter() {
        @Override
        public void onPreStart(final Music music, final boolean isStop) {
            Logger.info(INSTANCE.getTag(), "IPlayControlObserver_PreStart to startTimer");
            PlayCacheUtils.startTimer(INSTANCE, INSTANCE.getBufferTimeoutMs());
        }

        @Override
        public void onRealPlay(final Music music) {
            Logger.info(INSTANCE.getTag(), "IPlayControlObserver_RealPlay to stop");
            PlayCacheUtils.stopTimer(INSTANCE);
            final Dialog it = INSTANCE.getTimerDialog();
            if (it != null) {
                it.cancel();
            }
        }

        @Override
        public void onPlayFailed(final PlayDelegate.ErrorCode errorCode) {
            // Starts only when offline and no countdown is running, so a failure does not push
            // back a deadline that is already counting.
            if (!NetworkUtils.hasNetwork() && INSTANCE.getTimer() == null) {
                Logger.info(INSTANCE.getTag(), "IPlayControlObserver_PlayFailed to stopTimer");
                PlayCacheUtils.startTimer(INSTANCE, INSTANCE.getNetTimeoutMs());
            }
        }

        @Override
        public void onWaitForBuffering() {
            Logger.info(INSTANCE.getTag(), "IPlayControlObserver_WaitForBuffering to startTimer");
            PlayCacheUtils.startTimer(INSTANCE, INSTANCE.getBufferTimeoutMs());
        }

        @Override
        public void onWaitForBufferingFinish() {
            Logger.info(INSTANCE.getTag(), "IPlayControlObserver_WaitForBufferingFinish to stopTimer");
            PlayCacheUtils.stopTimer(INSTANCE);
            final Dialog it = INSTANCE.getTimerDialog();
            if (it != null) {
                it.cancel();
            }
        }

        @Override
        public void onPause() {
            // A running countdown is left alone; an idle one is started with the network timeout,
            // and only while offline.
            if (!NetworkUtils.hasNetwork()) {
                if (INSTANCE.getTimer() != null) {
                    return;
                }
                Logger.info(INSTANCE.getTag(), "IPlayControlObserver_Pause to stopTimer");
                PlayCacheUtils.startTimer(INSTANCE, INSTANCE.getNetTimeoutMs());
            }
        }
    };

    /**
     * Same handling for the CT player, except that pre-start also cancels an open dialog.
     */
    private static final CTPlayControlObserver ctPlayControlObserver = new CTPlayControlObserver() {
        @Override
        public void onPreStart(final boolean isStop) {
            Logger.info(INSTANCE.getTag(), "CTIPlayControlObserver_PreStart to startTimer");
            PlayCacheUtils.startTimer(INSTANCE, INSTANCE.getBufferTimeoutMs());

            final Dialog it = INSTANCE.getTimerDialog();
            if (it != null) {
                it.cancel();
            }
        }

        @Override
        public void onRealPlay() {
            Logger.info(INSTANCE.getTag(), "CTIPlayControlObserver_RealPlay to stop");
            PlayCacheUtils.stopTimer(INSTANCE);

            final Dialog it = INSTANCE.getTimerDialog();
            if (it != null) {
                it.cancel();
            }
        }

        @Override
        public void onPlayFailed(final cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode playError, final long position, final long duration) {
            if (!NetworkUtils.hasNetwork() && INSTANCE.getTimer() == null) {
                Logger.info(INSTANCE.getTag(), "CTIPlayControlObserver_PlayFailed to stopTimer");
                PlayCacheUtils.startTimer(INSTANCE, INSTANCE.getNetTimeoutMs());
            }
        }

        @Override
        public void onWaitForBuffering() {
            Logger.info(INSTANCE.getTag(), "CTIPlayControlObserver_WaitForBuffering to startTimer");
            PlayCacheUtils.startTimer(INSTANCE, INSTANCE.getBufferTimeoutMs());
        }

        @Override
        public void onWaitForBufferingFinish() {
            Logger.info(INSTANCE.getTag(), "CTIPlayControlObserver_WaitForBufferingFinish to stopTimer");
            PlayCacheUtils.stopTimer(INSTANCE);

            final Dialog it = INSTANCE.getTimerDialog();
            if (it != null) {
                it.cancel();
            }
        }

        @Override
        public void onPause() {
            if (!NetworkUtils.hasNetwork()) {
                if (INSTANCE.getTimer() != null) {
                    return;
                }
                Logger.info(INSTANCE.getTag(), "CTIPlayControlObserver_Pause to stopTimer");
                PlayCacheUtils.startTimer(INSTANCE, INSTANCE.getNetTimeoutMs());
            }
        }
    };



    public final Dialog getTimerDialog() {
        return timerDialog;
    }

    public final KwTimer getTimer() {
        return timer;
    }

    public final String getTag() {
        return TAG;
    }

    /**
     * 检查是否可以显示播放缓存弹窗
     */
    private final boolean checkCanShowPlayCache() {
        // Each rejection also stops the timer, so the countdown ends until the next triggering
        // event. Checks run in this order: already playing, fewer than MIN_SONG_COUNT cached
        // songs, shown within the last hour, daily count, today's opt-out, and a downgrade dialog
        // showing.
        if (PlayerStateManager.getInstance().getPlayStatusCode() == PlayProxy.Status.PLAYING.ordinal()) {
            Logger.info(TAG, "checkCanShowPlayCache return by 播放状态");
            stopTimer(this);
            return false;
        }

        final List<Music> playList = AppPlayer.getPlayCacheMgr().getMusicList(PlayCacheType.TYPE_FREE_WITH_USER);
        if (playList == null || playList.size() < MIN_SONG_COUNT) {
            // 可播放歌曲小于 3，不展示
            Logger.info(TAG, "checkCanShowPlayCache return by 可播放歌曲数量小于" + MIN_SONG_COUNT);
            stopTimer(this);
            return false;
        }

        // A missing time defaults to 0 and passes. Example: last shown at 10:00, then a check at
        // 10:45 is 2,700,000 ms later, which is below the interval, so it is rejected.
        long lastShowTime = ConfigPrefs.getLong("appconfig", "key_cache_dialog_show_time", 0L);
        if (System.currentTimeMillis() - lastShowTime < PlayCacheUtils.SHOW_INTERVAL_MS) {
            // 如果上次展示弹窗的时间与当前时间间隔小于一小时，则跳过
            Logger.info(TAG, "checkCanShowPlayCache return by " + "上次展示时间不到1小时");
            stopTimer(this);
            return false;
        }

        final String nowDate = new KwDate().toDateString();
        if (ConfigPrefs.getInt("appconfig", nowDate + NUM_KEY, 0) > DAILY_SHOW_LIMIT) {
            // 如果当天已展示 3 次，跳过展示
            Logger.info(TAG, "checkCanShowPlayCache return by 每天最多展示3次:" + nowDate);
            stopTimer(this);
            return false;
        }

        if (ConfigPrefs.getBoolean("appconfig", nowDate + SELECT_KEY, false)) {
            // 如果选中了今日不在提示，则跳过
            Logger.info(TAG, "checkCanShowPlayCache return by 勾选了今日不在提示:" + nowDate);
            stopTimer(this);
            return false;
        }

        if (DowngradeDialogManager.INSTANCE.isShowing()) {
            Logger.info(TAG, "checkCanShowPlayCache return by 正在展示降品 弹框");
            stopTimer(this);
            return false;
        }

        return true;
    }

    /**
     * 展示播放缓存弹窗
     */
    private final void showPlayCacheDialog() {
        if (checkCanShowPlayCache()) {
            // Kept so the observers can cancel the dialog once playback or network resumes.
            timerDialog = DialogUtils.showPlayCacheDialog();
        }
    }

    /**
     * 开始定时器
     */
    private final void scheduleTimer(long delayMs) {
        // Stopping first sets timer to null, so each call builds a fresh KwTimer whose callback
        // captures this call's delay. lastPlayTime restarts each time, so a repeated buffering
        // event pushes the deadline out. With 10000 ms, the checks run on the first callback more
        // than 10 s after the latest call.
        stopInternalTimer();
        lastPlayTime = System.currentTimeMillis();
        if (timer == null) {
            // 每次回调检查是否已超时，超时后停止定时器并尝试弹窗
            timer = new KwTimer(tickTimer -> {
                // The timer is stopped before the dialog checks, so they run at most once per
                // countdown.
                if (System.currentTimeMillis() - lastPlayTime > delayMs) {
                    INSTANCE.stopInternalTimer();
                    INSTANCE.showPlayCacheDialog();
                }
            });
        }
        final KwTimer current = timer;
        if (current != null) {
            current.start(1000);
        }
    }

    /**
     * Stops and drops the timer; the pause and failure observers read a null timer as no countdown
     * running.
     */
    private final void stopInternalTimer() {
        final KwTimer current = timer;
        if (current != null) {
            current.stop();
            PlayCacheUtils.timer = null;
        }
    }

    /**
     * Static entry points used by the observers; they forward to the instance methods.
     */
    public static final void startTimer(final PlayCacheUtils instance, final long delay) {
        instance.scheduleTimer(delay);
    }

    public static final void stopTimer(PlayCacheUtils instance) {
        instance.stopInternalTimer();
    }

    /**
     * 初始化播放缓存工具
     */
    public final void init() {
        Logger.info(TAG, "init");
        
        // An offline launch starts the network countdown before the observers are attached.
        if (!NetworkUtils.hasNetwork()) {
            Logger.info(TAG, "启动无网络");
            scheduleTimer(PlayCacheUtils.NET_TIMEOUT_MS);
        }
        
        EventCenter.getInstance().attach(MessageTypes.NETWORK, networkListener);
        EventCenter.getInstance().attach(MessageTypes.PLAY_CONTROL, playControlObserver);
        CtEventCenter.getInstance().attach(CtMessageTypes.PLAY_CONTROL, ctPlayControlObserver);
    }
}
