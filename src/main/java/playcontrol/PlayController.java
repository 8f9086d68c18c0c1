/*
 * Coordinates playback across three players: music (play type 1), audiobooks through
 * ChangTingPlayer (4) and FM (5). It picks the player from the play type held in the shared
 * PlayerState of PlayerStateManager. Most public play entry points first check the audio ad gate,
 * then hand a lambda to runAfterFocus, which requests audio focus and runs the lambda only once
 * focus is granted. In TV mode a delayed grant parks the lambda in delayedFocusTask, and
 * onGainAudioFocus runs it later. System focus changes arrive through FocusListener and are moved
 * to the main thread. handleFocusChange then pauses on a loss, ducks the music volume on a
 * can-duck loss and may resume on a gain. The flags lostAudioFocus, pauseByFocusChange and
 * pauseByUser record why playback stopped, and together they decide whether a regained focus or an
 * automatic next-track may start audio again.
 */
package playcontrol;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.base.util.DebugConfig;
import cn.zenrevik.base.util.PlayStateNotifier;
import cn.zenrevik.base.util.ThreadUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.mv.MvFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.karaoke.KaraokeManger;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PauseLevel;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import cn.zenrevik.unkeep.mod.playcontrol.karaoke.RestPlaySrc;

import log.Logger;

import player.AppPlayer;
import account.UserManager;
import managers.MusicLauncher;
import managers.FmLauncher;
import ad.AudioAdManager;

import f8.EventIds;

import network.ArtistNetwork;
import network.LoadListener;

import h5.FragmentLauncher;

import model.JsonResult;
import http.TempUserInfo;

import m3.EventCenter;

import app.delegate.ThemeManager;
import app.delegate.AppDelegate;

import config.ConfigPrefs;

import account.AccountInfo;

import kotlin.Unit;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import player.FmPlayControl;
import player.ListManager;
import player.PlayControl;
import changting.ChangTingPlayer;
import app.localmusic.ItemFilter;
import app.localmusic.MusicUtils;
import app.localmusic.PlaybackController;
import app.localmusic.QualityOptions;
import app.localmusic.ToastUtils;
import app.localmusic.TrafficUtils;

import observers.IPlayControlObserver;

public class PlayController {
    private static final String TAG = "KwPlayController";
    /**
     * Built eagerly when the class loads; the private constructor fetches the AudioManager once,
     * so every caller shares these flags and the one registered focus listener.
     */
    private static PlayController instance = new PlayController();
    /**
     * Starts true, so the controller counts as not holding focus until a request is granted or a
     * gain event arrives. Any loss event sets it back to true. autoPlayNext reads it together with
     * pauseByFocusChange.
     */
    private boolean lostAudioFocus = true;
    /**
     * True when a focus loss, or a delayed focus request in TV mode, stopped playback that should
     * come back. onGainAudioFocus clears it and resumes. While it is set and focus is lost,
     * autoPlayNext refuses to advance.
     */
    private boolean pauseByFocusChange;
    private FocusListener focusListener;
    private AudioManager audioManager;
    /**
     * True only between lowerVolume and the next resumeVolume, so a gain event or a resume
     * restores the full rate only after a duck.
     */
    private boolean volumeLowered = false;
    /**
     * Cached copy of the preference key_download_ts; setTsListDownload writes both the field and
     * the preference.
     */
    private boolean tsListDownload;
    /**
     * Optional; when it is non-null, any focus change it does not accept is ignored completely by
     * handleFocusChange.
     */
    private ItemFilter focusFilter;
    /**
     * Set through setPauseByUser. When it is true at a focus loss, onLostAudioFocus clears
     * pauseByFocusChange, so the later gain does not resume audio the user paused.
     */
    private boolean pauseByUser = false;
    /**
     * The single action waiting for a delayed focus grant in TV mode; a newer delayed request
     * overwrites it. It is dropped on any loss, on a non-delayed request in TV mode, or just
     * before onGainAudioFocus runs it.
     */
    @Nullable
    private Runnable delayedFocusTask;

    private PlayController() {
        initAudioManager();
    }

    public static PlayController getInstance() {
        return instance;
    }

    /**
     * Requests focus first and then chooses a path. In TV mode a status of
     * AUDIOFOCUS_REQUEST_DELAYED stores the runnable, reports a pause and sets pauseByFocusChange
     * so the later gain runs it. Any other status in TV mode drops an older parked task. Outside
     * TV mode a delayed status takes the failure branch. An exception thrown by the runnable is
     * logged and not rethrown.
     */
    private void runAfterFocus(Runnable runnable) {
        int requestStatus = requestFocusStatus();
        if (ThemeManager.appDelegate.isTvMode()) {
            if (requestStatus == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {//焦点请求延迟执行
                Logger.info(TAG,"execAfterAudioFocusGranted delayed");
                KwCarPlay.notifyPaused();
                // Without this flag onGainAudioFocus would skip both the parked task and the
                // resume, unless the share helper forces playback.
                this.pauseByFocusChange = true;
                this.delayedFocusTask = runnable;
                return ;
            } else {
                clearDelayedTask("execAfterAudioFocusGranted");
            }
        }
        if (requestStatus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {//audio焦点立即执行
            try {
                runnable.run();
            } catch (Exception e) {
                Logger.error(TAG,"onGainAudioFocus exec delayed task exception " + e.getMessage());
            }
        } else {
            // Covers AUDIOFOCUS_REQUEST_FAILED (0), which requestAudioFocus also returns when the
            // system call throws, and a delayed grant outside TV mode. The caller's action is not
            // run.
            KwCarPlay.notifyPlayFailed(KwCarPlay.PlayFailedMode.AUDIO_FAILED);
            ToastUtils.show(KwApp.getInstance().getString(R.string.req_audio_focus_fail));
        }
    }

    /**
     * A null track changes nothing. Otherwise MusicUtils.shouldNotify decides whether the shared
     * play-state notifier is set active or inactive before the music player starts.
     */
    private void syncPlayerService(Music music){
        if(music == null){
            return;
        }
        if (MusicUtils.shouldNotify(music)){
            PlayStateNotifier.getInstance().notifyActive();
        } else{
            PlayStateNotifier.getInstance().notifyInactive();
        }
    }


    /**
     * Bridges the system callback to the outer controller. requestAudioFocus creates one instance
     * lazily and reuses it for every later request.
     */
    private class FocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            PlayController.this.onFocusChanged(focusChange);
        }
    }

    /**
     * On Android 8.0 and above the request already names a main-looper Handler. The older API
     * gives no such guarantee, so the work is posted to the main thread either way.
     * handleFocusChange returns a Unit only to satisfy the lambda type that runOnMain expects.
     */
    private void onFocusChanged(int focusChange){
        Logger.info(TAG,"m:onAudioFocusChange focusChange:" + focusChange);
        ThreadUtils.runOnMain(() -> {
          return   handleFocusChange(focusChange);
        });
    }

    /**
     * Audiobook and FM playback are paused. The music player is not paused. Instead, a streaming
     * track that is PLAYING is started again through playMusicFrom with PlayFrom.OTHER, passing
     * the current position. That position lands in play's third argument, the same slot
     * playMusicAt fills with a continue position. It is used after a temporary user logs in.
     */
    private void pauseAllPlayers() {
        ChangTingPlayer.getInstance().pause();
        AppPlayer.getFmPlayer().pause();
        PlayControl normalPlayProxy = AppPlayer.getMusicPlayer();
        if(normalPlayProxy != null) {
            Music current = normalPlayProxy.getCurrentMusic();
            if (current != null && current.isStreaming() && normalPlayProxy.getStatus() == PlayProxy.Status.PLAYING) {
                playMusicFrom(current, AppPlayer.getMusicPlayer().getCurrentPos(), PlayFrom.OTHER.getValue());
            }
        }
    }

    private void initAudioManager() {
        Logger.info(TAG,"init");
        audioManager = (AudioManager) KwApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Used by autoPlayNext. isPlayNext reaches only the music player's playNext. Audiobook and FM
     * take their plain next(), and any other play type does nothing.
     */
    private static void playByState(PlayerState state, boolean isPlayNext) {
        switch (state.getPlayType()){
            case 1:
                AppPlayer.getMusicPlayer().playNext(isPlayNext);
                break;
            case 4:
                ChangTingPlayer.getInstance().next();
                break;
            case 5:
                AppPlayer.getFmPlayer().next();
                break;
            default:
                break;
        }
    }

    /**
     * Resumes by play type. For music it first syncs the notifier, then handles a track that has
     * karaoke while karaoke is off. Without a local file and without KTV permission it restarts at
     * 0. Otherwise it resets at the current position. Any remaining duck is undone afterwards,
     * whatever the play type.
     */
    private void continuePlayByType(int playType, ContinuePlayFrom continuePlayFrom) {
        if (5 == playType) {
            AppPlayer.getFmPlayer().continuePlay();
        } else if (1 == playType) {
            Music music = AppPlayer.getMusicPlayer().getCurrentMusic();
            syncPlayerService(music);
            if (KaraokeManger.INSTANCE.hasKaraoke(music) && !AppPlayer.getMusicPlayer().isKaraokeOn()) {
                // Example: a streamed karaoke track at position 42000 for a user without KTV
                // permission restarts at 0. With a local file the same track resumes at 42000.
                if (KaraokeUtils.noLocalFile(music) && !AccountInfo.hasKtvPermission()) {//从头播放
                    AppPlayer.getMusicPlayer().resetPlay(0, RestPlaySrc.USER);
                } else {//接续播放
                    AppPlayer.getMusicPlayer().resetPlay(AppPlayer.getMusicPlayer().getCurrentPos(), RestPlaySrc.USER);
                }
            } else {
                AppPlayer.getMusicPlayer().continuePlay();//接续播放
            }
        } else if (4 == playType) {
            ChangTingPlayer.getInstance().continuePlay("KwPlayController-continuePlay-from:" + continuePlayFrom);
        } else {
            Logger.info(TAG," not support type");
        }
        if (volumeLowered) {
            resumeVolume();
        }
    }

    /**
     * Runs on the main thread. A change the filter intercepts is dropped entirely. Always returns
     * null; the Unit return type only serves the runOnMain lambda.
     */
    private Unit handleFocusChange(int focusChange) {
        // accept returning false means the filter intercepts this change, and the whole switch is
        // skipped.
        boolean isFilter = false;
        if (focusFilter != null) {
            isFilter = !focusFilter.accept(focusChange);
        }
        if (!isFilter) {
            switch (focusChange) {
                // AUDIOFOCUS_NONE is handled as a loss. Clearing the parked task first means a
                // TV-mode action queued before the loss is never run by a later gain.
                case AudioManager.AUDIOFOCUS_NONE:
                case AudioManager.AUDIOFOCUS_LOSS :
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    clearDelayedTask("onAudioFocusChange Loss " + focusChange);
                    lostAudioFocus = true;
                    onLostAudioFocus();
                    // The code 1 reports a loss; the code 2 is used for a gain here and for a
                    // granted request in requestFocusStatus.
                    KwCarPlay.notifyFocusState(App.getInstance(), 1, false);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Logger.info(TAG,"lowerVolumeByFocusChange:" + volumeLowered);
                    // The duck is undone before onGainAudioFocus runs, so a resumed or parked
                    // action starts at the full volume rate.
                    if (volumeLowered) {
                        resumeVolume();
                    }
                    lostAudioFocus = false;
                    onGainAudioFocus();
                    KwCarPlay.notifyFocusState(App.getInstance(), 2, false);
                    break;
                // Only ducks. lostAudioFocus and pauseByFocusChange stay as they are, so the
                // following gain event still goes through onGainAudioFocus.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Logger.info(TAG,"AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK : true");
                    lowerVolume();
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Returns the raw request status: 1 is granted, 2 is delayed and 0 is failed. The listener is
     * registered with every request, so the same instance receives all later changes.
     */
    private int requestAudioFocus(){
        Logger.info(TAG,"[requestAudioFocus] ..");
        if (focusListener == null) {
            focusListener = new FocusListener();
        }
        int audioFocusResult;
        // 8.0以上和以下,处理焦点申请的方式不一样
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppDelegate appDelegate = ThemeManager.appDelegate;
            audioFocusResult = appDelegate.getTimeoutMillis();
            // When the delegate's getTimeoutMillis returns zero or more, that value is returned as
            // the status without asking the system. For example, 1 would read as granted to every
            // caller.
            if (audioFocusResult >= 0) {
                return audioFocusResult;
            }
            AudioAttributes audioAttributes = appDelegate.getAudioFocusAttributes();
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(appDelegate.isTvMode())
                    .setOnAudioFocusChangeListener(
                            focusListener,
                            new Handler(Looper.getMainLooper()))
                    .build();
            try {
                audioFocusResult = audioManager.requestAudioFocus(focusRequest);
            } catch (Exception e) {
                Logger.error(TAG, "requestAudioFocus failed", e);
                // An exception is turned into 0, which callers treat as a failed request rather
                // than letting it propagate.
                audioFocusResult = 0;
            }
        } else {
            try {
                // Before Android 8.0 the request names the STREAM_MUSIC stream with a permanent
                // gain and has no delayed option.
                audioFocusResult = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } catch (Exception e) {
                Logger.error(TAG, "8down requestAudioFocus failed", e);
                audioFocusResult = 0;
            }
        }
        return audioFocusResult;
    }

    /**
     * Finds the track in the current now-playing list with indexOf. It stops the audiobook and FM
     * players, sets play type 1, and starts the music player at that index. The playFrom argument
     * is the continue position passed in by playMusicContinue. If the list no longer holds the
     * track, only an error is logged and nothing plays.
     */
    private void playMusicAt(Music music, int playFrom) {
        MusicList list = AppPlayer.getMusicPlayer().getNowPlayingList();
        int index = list.indexOf(music);
        if (index > -1) {
            ChangTingPlayer.getInstance().release();
            AppPlayer.getFmPlayer().stop();
            syncPlayerService(music);
            PlayerStateManager.getInstance().getPlayerState().setPlayType(1);
            AppPlayer.getMusicPlayer().play(list, index, playFrom);
        } else {
            Logger.error(TAG," NowPlayingList Changed!! curMusic can't find");
        }
    }


    /**
     * Same lookup as playMusicAt, but the caller's index becomes the music player's third
     * argument. The playFrom code is applied afterwards through updatePlayFrom, so the source is
     * set only when the track was found.
     */
    private void playMusicAtIndex(Music music, int index, int playFrom) {
        MusicList list = AppPlayer.getMusicPlayer().getNowPlayingList();
        int i = list.indexOf(music);
        if (i > -1 && list.size() > i) {
            ChangTingPlayer.getInstance().release();
            AppPlayer.getFmPlayer().stop();
            syncPlayerService(list.get(i));
            PlayerStateManager.getInstance().getPlayerState().setPlayType(1);
            AppPlayer.getMusicPlayer().play(list, i, index);
            updatePlayFrom(playFrom);
        } else {
            Logger.error(TAG," NowPlayingList Changed!! curMusic can't find");
        }
    }

    /**
     * Asynchronous. A success is accepted only when both sid and uid are non-empty; the name may
     * be empty. It then stores the temporary user and refreshes playing music through
     * pauseAllPlayers. Every outcome is reported to the car side through showKaraokeTip with a
     * message.
     */
    private void requestTempUserInfo(String tempKey) {
        ArtistNetwork.requestTempUser(tempKey, new LoadListener<TempUserInfo>() {
            @Override
            public void onLoaded(JsonResult<TempUserInfo> jsonResult) {
                if (jsonResult.isSuccess()) {
                    TempUserInfo user = jsonResult.getData();
                    if (user != null && !TextUtils.isEmpty(user.getSid()) && !TextUtils.isEmpty(user.getUid())) {
                        AppPlayer.getPlaySettings().setTempUser(user.getUid(), user.getSid(), user.getName());
                        PlayController.getInstance().pauseAllPlayers();
                        showKaraokeTip(true, "成功");
                    } else {
                        showKaraokeTip(false, "用户信息返回空");
                        Logger.error(TAG,"requestTempUserInfo fail usernull");
                    }
                } else {
                    Logger.error(TAG,"requestTempUserInfo fail " + jsonResult.getMessage());
                    showKaraokeTip(false, jsonResult.getMessage());
                }
            }
        });
    }

    /**
     * Observers are notified asynchronously, before playback actually changes. Other playback is
     * stopped for music, and the given tracks are inserted at position 0 of the temporary list.
     * Inserting at the front lets the caller's index address the same track in the stored list,
     * which then plays from position 0. The insert happens before the bounds check, so an index at
     * or past the list size still changes the temporary list but only shows an error toast.
     */
    private void playTemporaryList(List<Music> musicList, int index, int playFrom) {
        EventCenter.getInstance().asyncNotify(EventIds.PLAY_CONTROL, new EventCenter.Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayMusic();
            }
        });
        PlaybackController.INSTANCE.stopPlayback(1);
        ListManager pagerMgr = AppPlayer.getListMgr();
        pagerMgr.insertMusic(ListType.LIST_TEMPORARY.getName(), musicList, 0);
        if (musicList.size() > index) {
            syncPlayerService(musicList.get(index));
            PlayerStateManager.getInstance().getPlayerState().setPlayType(1);
            MusicList list = AppPlayer.getListMgr().getList(ListType.LIST_TEMPORARY.getName());
            AppPlayer.getMusicPlayer().play(list, index, 0);
            updatePlayFrom(playFrom);
        } else {
            Logger.info(TAG,"index 小于 pos");
            ToastUtils.show(KwApp.getInstance().getString(R.string.play_error));
        }
    }

    /**
     * Sets play type 1 before MusicLauncher adds and plays the track, so state listeners already
     * see music as the current type.
     */
    private void playAndAddToList(Music music) {
        EventCenter.getInstance().asyncNotify(EventIds.PLAY_CONTROL, new EventCenter.Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayMusic();
            }
        });
        PlayerStateManager.getInstance().getPlayerState().setPlayType(1);
        MusicLauncher.playAndAdd(music);
    }

    /**
     * Always clears volumeLowered. The rate goes back to 1.0 only while something is playing or
     * buffering, and only on the music player, whatever the play type. A failure from the player
     * is ignored.
     */
    private void resumeVolume() {
        boolean isPlayOrBuffer = isPlayingOrBuffering();
        Logger.info(TAG,"resumeVolume isPlayOrBuffer:" + isPlayOrBuffer);
        volumeLowered = false;
        if (isPlayOrBuffer) {
            try {
                AppPlayer.getMusicPlayer().setPlayerVolumeRate(1.0f);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Switches to FM: it releases the audiobook player, stops music, clears the music state and
     * sets the notifier inactive, then sets play type 5 before FmLauncher starts the list at the
     * given position.
     */
    private void playFmList(List<FMContent> fmContentList, int index) {
        EventCenter.getInstance().asyncNotify(EventIds.PLAY_CONTROL, new EventCenter.Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayFm();
            }
        });
        ChangTingPlayer.getInstance().release();
        AppPlayer.getMusicPlayer().stop();
        MusicUtils.clearState();
        PlayStateNotifier.getInstance().notifyInactive();
        PlayerStateManager.getInstance().getPlayerState().setPlayType(5);
        FmLauncher.play(fmContentList, index);
    }

    /**
     * Mirrors playFmList for a playlist: it releases the audiobook player, stops FM, clears the
     * music state, and sets play type 1 before MusicLauncher loads and plays the playlist.
     */
    private void playPlaylist(long playlistId, String playlistName) {
        EventCenter.getInstance().asyncNotify(EventIds.PLAY_CONTROL, new EventCenter.Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayPlaylist();
            }
        });
        ChangTingPlayer.getInstance().release();
        AppPlayer.getFmPlayer().stop();
        MusicUtils.clearState();
        PlayStateNotifier.getInstance().notifyInactive();
        PlayerStateManager.getInstance().getPlayerState().setPlayType(1);
        MusicLauncher.playPlaylist(playlistId, playlistName);
    }

    /**
     * The playFrom code is recorded only for music, after next() is called. Audiobook and FM
     * ignore it, and any other type does nothing.
     */
    private void playNextByState(PlayerState state, int playFrom) {
        switch (state.getPlayType()){
            case 1:
                AppPlayer.getMusicPlayer().next();
                updatePlayFrom(playFrom);
                break;
            case 4:
                ChangTingPlayer.getInstance().next();
                break;
            case 5:
                AppPlayer.getFmPlayer().next();
                break;
            default:
                break;
        }
    }

    /**
     * Same dispatch as playNextByState, but moving back a track.
     */
    private void playPreByState(PlayerState state, int playFrom) {
        switch (state.getPlayType()){
            case 1:
                AppPlayer.getMusicPlayer().prev();
                updatePlayFrom(playFrom);
                break;
            case 4:
                ChangTingPlayer.getInstance().prev();
                break;
            case 5:
                AppPlayer.getFmPlayer().prev();
                break;
            default:
                break;
        }
    }

    /**
     * Converts with toPlayFrom, which maps by position 1..7, not with fromCode, which matches the
     * enum's own values.
     */
    private void updatePlayFrom(int playFrom) {
        AppPlayer.getMusicPlayer().setPlayFrom(toPlayFrom(playFrom));
    }

    /**
     * Clears the other players and sets play type 1, then passes the converted playFrom to the
     * source player.
     */
    private void playFromSource(int rid, String source, String albumName, int playFrom) {
        EventCenter.getInstance().asyncNotify(EventIds.PLAY_CONTROL, new EventCenter.Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayPlaylist();
            }
        });
        ChangTingPlayer.getInstance().release();
        AppPlayer.getFmPlayer().stop();
        MusicUtils.clearState();
        PlayStateNotifier.getInstance().notifyInactive();
        PlayerStateManager.getInstance().getPlayerState().setPlayType(1);
        AppPlayer.getSourcePlayer().play(rid, source, albumName, toPlayFrom(playFrom));
    }

    /**
     * Stops other playback for type 4 and resets the music state and notifier. The book, chapter
     * list, index and playFrom value are then passed as they stand to the audiobook player.
     */
    private void playBookChapters(BookBean book, List<ChapterBean> chapterList, int index, int playFrom) {
        EventCenter.getInstance().asyncNotify(EventIds.PLAY_CONTROL, new EventCenter.Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayTingshu();
            }
        });
        PlaybackController.INSTANCE.stopPlayback(4);
        MusicUtils.clearState();
        PlayStateNotifier.getInstance().notifyInactive();
        ChangTingPlayer.getInstance().play(book, chapterList, index, playFrom);
    }

    /**
     * Drops null tracks and restricted tracks the user has no right to play. It then locates the
     * start track again in the filtered list and writes that position back into the shared
     * AtomicInteger. Example: for [A, B (restricted, no right), C] with C current, the filtered
     * list is [A, C] and the index becomes 1. If B were current, the index would become 0 and A
     * would play.
     */
    private void playPaginatedList(List<Music> musicList, Music currentMusic, AtomicInteger index, Pagination pagination, int playFrom) {
        EventCenter.getInstance().asyncNotify(EventIds.PLAY_CONTROL, new EventCenter.Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayList();
            }
        });
        List<Music> newMusicList = new ArrayList<>();
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if (music != null && (!music.isRestricted() || music.hasRight())) {
                newMusicList.add(music);
            }
        }
        // An empty filtered list ends here with a toast, before any other player is touched.
        if (newMusicList.isEmpty()) {
            Logger.info(TAG,"No playable music available from the beginning.");
            ToastUtils.show(KwApp.getInstance().getString(R.string.music_no_available));
            return;
        }
        if (!currentMusic.isRestricted() || currentMusic.hasRight()) {
            index.set(newMusicList.indexOf(currentMusic));
        } else {
            index.set(0);
        }
        // The audiobook and FM players are stopped before the index check, so an index of -1
        // (indexOf missed) still leaves them stopped and only shows an error toast.
        ChangTingPlayer.getInstance().release();
        AppPlayer.getFmPlayer().stop();
        MusicUtils.clearState();
        if (index.get() >= 0 && newMusicList.size() > index.get()) {
            syncPlayerService(newMusicList.get(index.get()));
            PlayerStateManager.getInstance().getPlayerState().setPlayType(1);
            MusicLauncher.playList(newMusicList, index.get(), pagination);
            updatePlayFrom(playFrom);
        } else {
            Logger.info(TAG,"Index小于pos: " + index);
            ToastUtils.show(KwApp.getInstance().getString(R.string.play_error));
        }
    }

    /**
     * Static helper reached only through the resetPlay lambda, so every reset waits for a granted
     * focus.
     */
    private static void resetPlayPosition(int pos, RestPlaySrc resetPlaySrc) {
        Logger.info(TAG,"resetPlay currentPos " + pos + ",src: " + resetPlaySrc);
        AppPlayer.getMusicPlayer().resetPlay(pos, resetPlaySrc);
    }

    /**
     * Ducks only while something is playing or buffering. The rate comes from the play settings,
     * and a value of zero or below falls back to 0.3. For example, 0 gives 0.3 and 0.5 stays 0.5.
     * volumeLowered is set before the call, so a later resume still restores 1.0 even if setting
     * the rate throws.
     */
    private void lowerVolume() {
        boolean isPlayOrBuffer = isPlayingOrBuffering();
        Logger.info(TAG,"lowerVolume isPlayOrBuffer:" + isPlayOrBuffer);
        if (isPlayOrBuffer) {
            volumeLowered = true;
            try {
                float rate = AppPlayer.getPlaySettings().getDuckVolumeRate();
                if (rate <= 0) {
                    rate = 0.3f;
                }
                AppPlayer.getMusicPlayer().setPlayerVolumeRate(rate);
            } catch (Exception ignored) {
            }
        }
    }

    private void onFocusIdle() {
    }

    private void showKaraokeTip(boolean reslut, String msg) {
        KwCarPlay.notifyLoginResult(reslut, msg);
    }

    /**
     * Acts only when the share helper forces playback or a focus change had paused playback, and
     * it clears that flag at once. If the car receiver is paused, nothing resumes, and because the
     * flag is already cleared, later gains will not resume either. A parked TV-mode task takes
     * precedence over resuming the current content. The task is cleared before it runs, so it runs
     * only once, and it runs without another focus request.
     */
    private void onGainAudioFocus() {
        AppDelegate appDelegate = ThemeManager.appDelegate;
        boolean forcePlay = appDelegate.getShareHelper().isEnabled();
        Logger.info(TAG," onGainAudioFocus forcePlayWhenGainAudioFocus " + forcePlay + ", pauseByFocusChange " + pauseByFocusChange);
        if (forcePlay || pauseByFocusChange) {
            pauseByFocusChange = false;
            boolean receiverPause = KwCarPlay.isReceiverPause();
            Logger.info(TAG," onGainAudioFocus receiverPause " + receiverPause);
            if (!receiverPause) {
                Runnable runnable = delayedFocusTask;
                if (runnable != null) {//延迟执行音频焦点
                    Logger.debug(TAG,"onGainAudioFocus execute delayed task");
                    clearDelayedTask("onGainAudioFocus");
                    onFocusIdle();
                    // Mirrors what requestFocusStatus does on a granted request, since the parked
                    // task bypasses that method.
                    appDelegate.getLocationHelper().setEnabled(true);
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        Logger.error(TAG,"onGainAudioFocus exec delayed task exception " + e.getMessage());
                    }
                } else {
                    continuePlayCurrent(ContinuePlayFrom.KW_PLAY_CONTROLLER_GAIN);
                }
            }
        }
    }

    /**
     * Decides whether a later gain may resume. A user pause forces pauseByFocusChange to false.
     * Playing or buffering audio sets it to true. Otherwise the flag keeps its previous value. The
     * flag is then passed to pauseIfPlaying, so a focus-caused music pause uses PAUSE_OTHER
     * instead of PAUSE_USER.
     */
    private void onLostAudioFocus() {
        if (pauseByUser) {
            this.pauseByFocusChange = false;
        } else if (isPlayingOrBuffering()) {
            this.pauseByFocusChange = true;
        }
        Logger.info(TAG," onLostAudioFocus pauseByFocusChange:" + this.pauseByFocusChange + ",pauseByUser:" + pauseByUser);
        pauseIfPlaying(false, pauseByFocusChange);
        KwCarPlay.notifyPaused();
    }

    /**
     * Fallback when nothing is loaded. It plays the user's recommendation list under a localized
     * name through the ad gate and focus request in playPlaylistFromSource.
     */
    private void playGuessHobby() {
        String playlistName = KwApp.getInstance().getString(R.string.text_guess_hobby);
        playPlaylistFromSource(UserManager.getInstance().getRecommendListId(), playlistName);
    }

    /**
     * Maps a positional code. Zero or below gives AUTOPLAY, 1 to 7 give fixed sources, and
     * anything above 7 gives OTHER. Example: 0 gives AUTOPLAY, 6 gives H5 and 9 gives OTHER.
     */
    private PlayFrom toPlayFrom(int fromCode) {
        PlayFrom playFrom = PlayFrom.AUTOPLAY;
        if (fromCode > 0) {
            switch (fromCode) {
                case 1:
                    playFrom = PlayFrom.AUTOPLAY;
                    break;
                case 2:
                    playFrom = PlayFrom.TOUCHSCREEN;
                    break;
                case 3:
                    playFrom = PlayFrom.EXTERNALOPERATIONS;
                    break;
                case 4:
                    playFrom = PlayFrom.FANGCONTROL;
                    break;
                case 5:
                    playFrom = PlayFrom.REARSCREEN;
                    break;
                case 6:
                    playFrom = PlayFrom.H5;
                    break;
                case 7:
                    playFrom = PlayFrom.VOICE;
                    break;
                default:
                    playFrom = PlayFrom.OTHER;
                    break;
            }
        }
        return playFrom;
    }

    /**
     * Matches against each PlayFrom's own getValue and returns null when no value matches. Both
     * callers null-check the result before notifying.
     */
    public static PlayFrom fromCode(int code) {
        for (PlayFrom from : PlayFrom.values()) {
            if (from.getValue() == code) {
                return from;
            }
        }
        return null;
    }

    /**
     * Passes 0 as the playFrom value; it goes to the audiobook player as is, not through
     * toPlayFrom.
     */
    public void playBook(BookBean tingshuBook, List<ChapterBean> chapterBeanList, int selectedTsIndex) {
        playBookFrom(tingshuBook, chapterBeanList, selectedTsIndex, 0);
    }

    public void playBookFrom(BookBean tingshuBook, List<ChapterBean> chapterBeanList, int selectedTsIndex, int cameraFlueneceEventSetting) {
        playBookWithAd(tingshuBook, chapterBeanList, selectedTsIndex, cameraFlueneceEventSetting, false);
    }

    public int defaultIndex() {
        return 0;
    }

    /**
     * Stops at the ad gate before anything changes. The payTs flag is persisted before focus is
     * requested, so it is stored even when focus is then refused.
     */
    public void playBookWithAd(BookBean tingshuBook, List<ChapterBean> chapterBeanList, int selectedTsIndex, int cameraFlueneceEventSetting, boolean payTs) {
        TrafficUtils.INSTANCE.setFromChangeQuality(false);
        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG,"playPre tme audio Ad");
            return;
        }
        setTsListDownload(payTs);
        runAfterFocus(() -> {
            playBookChapters(tingshuBook, chapterBeanList, selectedTsIndex, cameraFlueneceEventSetting);
        });
    }

    /**
     * With no current track, only a first launch starts the recommendation through UserManager,
     * using a source path built from the root plus the localized name. Any later launch just logs.
     * With a current track it resumes the current play type.
     */
    public void randomPlay(ContinuePlayFrom from){
        if(AppPlayer.getMusicPlayer().getCurrentMusic()==null){
            if(ThemeManager.appDelegate.isFirstLaunch()){
                String name = KwApp.getInstance().getString(R.string.text_guess_hobby);
                SourceType type = SourceType.makeSourceTypeWithRoot(SourceType.ROOT).appendChild(name);
                UserManager.getInstance().playRecommend(type.generatePath());
            }else{
                Logger.info(TAG," randomPlay no music play");
            }
        }else{
            continuePlayCurrent(from);
        }
    }
    /**
     * Marks the car-play source as touchscreen, then passes that enum's value on as the playFrom
     * code with no pagination.
     */
    public void replaceAndPlay(List<Music> musicList, int index) {
        Logger.info(TAG,"replaceAndPlay");
        PlayFrom playFrom = PlayFrom.TOUCHSCREEN;
        KwCarPlay.setPlayFrom(playFrom);
        replaceAndPlayPaged(musicList, index, playFrom.getValue());
    }

    /**
     * False when there is no now-playing list or it is a radio list; every other list type returns
     * true.
     */
    public boolean isPlayListSwitchable() {
        MusicList musicList = AppPlayer.getMusicPlayer().getNowPlayingList();
        if (musicList == null) {
            Logger.debug(TAG, "isNowPlayListSupportSetPlayMode-musicList==null");
            return false;
        }
        if (musicList.getType() == ListType.LIST_RADIO){
            Logger.debug(TAG, "isNowPlayListSupportSetPlayMode-listRadio");
            return false;
        }
        return true;
    }

    public void replaceAndPlayPaged(List<Music> musicList, int index, int playFrom) {
        Logger.info(TAG,"replaceAndPlay with pagination");
        replaceAndPlayWithPagination(musicList, index, playFrom, null);
    }

    /**
     * A false value is re-read from the preference on every call. Once it is true, it stays cached
     * until setTsListDownload stores false.
     */
    public boolean isTsListDownload() {
        Logger.info(TAG,"playTingShu tsListDownload:" + tsListDownload);
        if (!tsListDownload) {
            tsListDownload = ConfigPrefs.getBoolean("appconfig", "key_download_ts", false);
            Logger.info(TAG,"playTingShu isPlayDownload get config:" + tsListDownload);
        }
        return tsListDownload;
    }

    /**
     * Rejects a null or empty list, an index at or past the list size, and a null track at that
     * index, each with a log line only. The index is wrapped in an AtomicInteger so the deferred
     * playPaginatedList can rewrite it after filtering. Karaoke state is reset before focus is
     * requested.
     */
    public void replaceAndPlayWithPagination(List<Music> musicList, int index, int playFrom, @Nullable Pagination pagination) {
        AtomicInteger index1 = new AtomicInteger(index);
        Logger.info(TAG,"replaceAndPlay");
        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG,"tme audio Ad");
            return;
        }
        if (musicList == null || musicList.isEmpty() || musicList.size() <= index1.get()) {
            Logger.info(TAG,"musics is null or musicSize <= pos");
            return;
        }
        Music music = musicList.get(index1.get());
        if (music == null) {
            Logger.info(TAG," curMusic is null ");
            return;
        }
        TrafficUtils.INSTANCE.setFromChangeQuality(false);
        KaraokeManger.INSTANCE.reset();
        runAfterFocus(() -> {
            playPaginatedList(musicList, music, index1, pagination, playFrom);
        });
    }

    /**
     * Returns false when no content is loaded. Each play type checks its own player's status enum,
     * and PLAYING and BUFFERING both count. An unknown play type gives false.
     */
    public boolean isPlayingOrBuffering() {
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getContent() == null) {
            return false;
        }
        switch (playerState.getPlayType()){
            case 1:
                PlayControl normalPlayProxy = AppPlayer.getMusicPlayer();
                if (normalPlayProxy.getStatus() == PlayProxy.Status.PLAYING || normalPlayProxy.getStatus() == PlayProxy.Status.BUFFERING) {
                    return true;
                }
                break;
            case 4:
                ChangTingPlayer tsproxy = ChangTingPlayer.getInstance();
                if (tsproxy.getStatus() == cn.zenrevik.changtingkit.core.play.PlayProxy.Status.PLAYING
                        || tsproxy.getStatus() == cn.zenrevik.changtingkit.core.play.PlayProxy.Status.BUFFERING) {
                    return true;
                }
                break;
            case 5:
                PlayDelegate.Status status = AppPlayer.getFmPlayer().getStatus();
                if (status == PlayDelegate.Status.PLAYING || status == PlayDelegate.Status.BUFFERING) {
                    return true;
                }
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Like replaceAndPlay, but it keeps the caller's pagination for later pages.
     */
    public void replaceAndPlayFromTouch(List<Music> musicList, int index, @Nullable Pagination pagination) {
        Logger.info(TAG,"replaceAndPlay");
        PlayFrom playFrom = PlayFrom.TOUCHSCREEN;
        KwCarPlay.setPlayFrom(playFrom);
        replaceAndPlayWithPagination(musicList, index, playFrom.getValue(), pagination);
    }

    /**
     * Acts only while karaoke is on. It turns karaoke off, shows a toast, and restarts the track
     * from 0 through resetPlay, so the restart waits for a granted focus.
     */
    public void replayWithoutKaraoke() {
        if (AppPlayer.getMusicPlayer().isKaraokeOn()) {
            Logger.info(TAG, "replayByNoKaraokePermission");
            openKaraoke(false, "replayByNoKaraokePermission");
            ToastUtils.show("无伴唱权限，已为您关闭伴唱");
            getInstance().resetPlay(0, RestPlaySrc.USER);
        }
    }

    /**
     * Makes a real focus request each time, with all of requestFocusStatus's side effects.
     */
    public boolean isAudioFocusGranted(){
        return requestFocusStatus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * On a granted request it marks focus as held, reports the code 2 and enables the location
     * helper. Any other result, including a delayed status of 2, logs a warning with a stack trace
     * and returns that status. A Throwable from the request is caught and gives 0.
     */
    public int requestFocusStatus() {
        if (DebugConfig.enabled) {
            DebugConfig.trace();
        }
        int focusRequestStatus = 0;
        try {
            Logger.info(TAG,"requestAudioFocus isLostAudioFocus: " + lostAudioFocus);
            focusRequestStatus = requestAudioFocus();
            Logger.info(TAG,"requestAudioFocus status: " + focusRequestStatus);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == focusRequestStatus) {
                lostAudioFocus = false;
                KwCarPlay.notifyFocusState(App.getInstance(), 2, false);
                onFocusIdle();
                ThemeManager.appDelegate.getLocationHelper().setEnabled(true);
                return focusRequestStatus;
            }
        } catch (Throwable th) {
            Logger.warn(TAG,"requestAudioFocus Throwable : " + Log.getStackTraceString(th));
        }
        Logger.warn(TAG,Log.getStackTraceString(new IllegalArgumentException("requestAudioFocus 申请焦点可能失败了 : false")));
        return focusRequestStatus;
    }

    /**
     * The reset is deferred until focus is granted; in TV mode it may be parked in
     * delayedFocusTask.
     */
    public void resetPlay(int pos, RestPlaySrc allSrc) {
        runAfterFocus(() -> {
            resetPlayPosition(pos, allSrc);
        });
    }

    /**
     * No other state changes here. It is read only when focus is next lost.
     */
    public void setPauseByUser(boolean pauseByUser) {
        this.pauseByUser = pauseByUser;
        Logger.info(TAG,"setPauseByUser: " + this.pauseByUser);
    }

    /**
     * Turning the cloud source on first closes ultimate sound and karaoke. Turning it off only
     * updates the player.
     */
    public void setPlayCloudSource(boolean useCloud, String src) {
        Logger.info(TAG,"setPlayCloudSource useCloudSource" + useCloud + ",src:" + src);
        if (useCloud) {
            QualityOptions.instance.closeUltimateSound();
            openKaraoke(false, "useCloudSource");
        }
        AppPlayer.getMusicPlayer().setUseCloudSource(useCloud);
    }

    /**
     * Updates the cache and the preference together, then logs the value read back from the
     * preference.
     */
    public void setTsListDownload(boolean tsListDownload) {
        this.tsListDownload = tsListDownload;
        Logger.info(TAG,"playTingShu tsListDownload:" + this.tsListDownload);
        ConfigPrefs.setBoolean("appconfig", "key_download_ts", this.tsListDownload, false);
        Logger.info(TAG,"playTingShu tsListDownload:" + ConfigPrefs.getBoolean("appconfig", "key_download_ts", false));
    }

    /**
     * Karaoke and the cloud source are both switched off before the new quality is stored.
     */
    public void setQuality( int qualityType) {
        openKaraoke(false, "setQuality");
        setPlayCloudSource(false, "setQuality");
        AppPlayer.getPlaySettings().setQuality(qualityType);
    }

    /**
     * Shows a toast when no content is loaded. Otherwise it stops the player of the current play
     * type.
     */
    public void stopPlayback() {
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getContent() == null) {
            ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
            return;
        }
        stopByType(playerState.getPlayType());

    }

    /**
     * Types other than 1, 4 and 5 are ignored.
     */
    public void stopByType(int playType) {
        switch (playType){
            case 1:
                AppPlayer.getMusicPlayer().stop();
                break;
            case 4:
                ChangTingPlayer.getInstance().stop();
                break;
            case 5:
                AppPlayer.getFmPlayer().stop();
                break;
            default:
                break;
        }
    }

    /**
     * An empty key or a logged-in account returns a failure to the car side at once. Only a
     * logged-out user with a key triggers the network request.
     */
    public void loginTempUser(String key) {
        if (TextUtils.isEmpty(key)) {
            showKaraokeTip(false, "参数为空");
            return;
        }
        if (AccountInfo.isLoggedIn()) {
            showKaraokeTip(false, "用户已登录");
        } else {
            requestTempUserInfo(key);
        }
    }

    /**
     * Opening karaoke closes ultimate sound first. Closing karaoke leaves ultimate sound as it is.
     */
    public void openKaraoke(boolean open, String source) {
        Logger.info(TAG,"openKaraoke openKaraoke" + open + ",src:" + source);
        if (open) {
            QualityOptions.instance.closeUltimateSound();
        }
        AppPlayer.getMusicPlayer().openKaraoke(open, source);
    }

    /**
     * pauseByUser is set before pausing, so a focus loss that follows does not schedule a resume.
     * The music pause uses PAUSE_USER.
     */
    public void pauseByUserAction() {
        setPauseByUser(true);
        pauseIfPlaying(true, false);
    }

    public void pausePlay(int playType) {
        pauseByType(playType, false);
    }

    /**
     * fromByFocusChange changes the result only for music, choosing PAUSE_OTHER over PAUSE_USER.
     * Audiobook and FM pause the same way either way.
     */
    public void pauseByType(int playType, boolean fromByFocusChange) {
        Logger.warn(TAG,"pause playType : " + playType);
        switch (playType){
            case 1:
                PlayControl playProxy = AppPlayer.getMusicPlayer();
                if(fromByFocusChange){
                    playProxy.pause(PauseLevel.PAUSE_OTHER);
                }else{
                    playProxy.pause(PauseLevel.PAUSE_USER);
                }
                break;
            case 4:
                ChangTingPlayer.getInstance().pause();
                break;
            case 5:
                AppPlayer.getFmPlayer().pause();
                break;
            default:
                break;
        }
    }

    public void pauseCurrent(boolean pauseByUser) {
        pauseIfPlaying(pauseByUser, false);
    }

    /**
     * With no content loaded, a toast appears only for a user-initiated pause while the main
     * activity is showing and the MV fragment is not. Otherwise it returns silently. pauseByUser
     * is used only for that toast and does not change the pauseByUser field.
     */
    public void pauseIfPlaying(boolean pauseByUser, boolean pauseByFocusChange) {
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getContent() == null) {
            if (KwApp.isMainActivityShowing() && pauseByUser && !FragmentLauncher.isShowing(MvFragment.class)) {
                ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
            }

            return;
        }
        pauseByType(playerState.getPlayType(),pauseByFocusChange);
    }

    public void playMusic(Music music) {
        playMusicKeepQuality(music, false);
    }

    /**
     * Defers playMusicAtIndex until focus is granted. There is no ad gate on this path.
     */
    public void playMusicFrom(Music music, int index, int playFrom) {
        Logger.info(TAG,"play2");
        runAfterFocus(() -> {
            playMusicAtIndex(music, index, playFrom);
        });
    }

    public void playMusicKeepQuality(Music music, boolean useLastQuality) {
        Logger.info(TAG,"play3");
        playMusicContinue(music, useLastQuality,0);
    }

    /**
     * Returns at the ad gate before anything changes. It records whether this play comes from a
     * quality change, then defers playMusicAt. continuePos reaches the music player as the start
     * position.
     */
    public void playMusicContinue(Music music, boolean useLastQuality, int continuePos) {
        Logger.info(TAG,"play3 continuePos:" + continuePos + ",fromChaneQuality:" + useLastQuality);
        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG,"tme audio Ad");
            return;
        }
        TrafficUtils.INSTANCE.setFromChangeQuality(useLastQuality);
        runAfterFocus(() -> {
            playMusicAt(music, continuePos);
        });
    }

    /**
     * Ad gate first, then the temporary-list play waits for focus.
     */
    public void playList(List<Music> musicList, int index,int playFrom) {
        Logger.info(TAG,"play1");
        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG,"tme audio Ad");
            return;
        }
        runAfterFocus(() -> {
            playTemporaryList(musicList, index, playFrom);
        });
    }

    /**
     * Karaoke state is reset only after the ad gate passes and before focus is requested.
     */
    public void playAndQueue(Music music) {
        Logger.info(TAG,"playAndAddToPlayList");
        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG,"tme audio Ad");
            return;
        }
        KaraokeManger.INSTANCE.reset();
        runAfterFocus(() -> {
            playAndAddToList(music);
        });
    }

    /**
     * Ad gate first; playFmList then switches the play type to 5 once focus is granted.
     */
    public void playFm(List<FMContent> fmContentList, int pos){
        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG,"tme audio Ad");
            return;
        }
        runAfterFocus(() -> {
            playFmList(fmContentList, pos);
        });
    }

    /**
     * Acts only when the local manager knows the path and the list manager is ready; otherwise it
     * returns silently. The track is added to the local.all list and then located in it, falling
     * back to a similar-track match when there is no exact match. The key_pre_play_list_from
     * preference is set to -1 before playback goes through replaceAndPlay.
     */
    public void playFromUri(Uri uri) {
        String path = uri.getPath();
        Music music = AppPlayer.getLocalMgr().findByPath(path);
        if (music != null && AppPlayer.getListMgr().isReady()) {
            AppPlayer.getListMgr().addMusic("local.all", music);
            MusicList list = AppPlayer.getListMgr().getList("local.all");
            if (list != null && !list.isEmpty()) {
                int currentIndex = list.findIndex(music);
                if (currentIndex == -1) {
                    currentIndex = list.findSimilarIndex(music);
                }
                if (currentIndex >= 0) {
                    ConfigPrefs.setString("appconfig", "key_pre_play_list_from", "-1", true);
                    replaceAndPlay(list.toList(), currentIndex);
                } else {
                    Logger.warn(TAG," addAndPlayUri index = -1");
                }
            } else {
                Logger.warn(TAG," addAndPlayUri Local musicList is Null");
            }
        }
    }

    /**
     * Ad gate first. Karaoke is reset and key_pre_play_list_from is set to -1 before focus is
     * requested, so both happen even if focus is then refused.
     */
    public void playPlaylistFromSource(long playlistId, String playlistName) {
        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG,"tme audio Ad");
            return;
        }
        KaraokeManger.INSTANCE.reset();
        ConfigPrefs.setString("appconfig", "key_pre_play_list_from", "-1", true);
        runAfterFocus(() -> {
            playPlaylist(playlistId, playlistName);
        });
    }

    /**
     * Resets karaoke, then advances without forcing, through the same gates as a track ending.
     */
    public void playNextAfterKaraoke() {
        KaraokeManger.INSTANCE.reset();
        autoPlayNext(false);
    }

    public void playNextByType(int playFrom){
        playNextWithType(playFrom, false);
    }
    /**
     * The gates run in order: ad, loaded content, a focus-caused pause, then the traffic limit.
     * Example: if focus was lost while playing, both lostAudioFocus and pauseByFocusChange are
     * true, so a track ending during the loss does not start the next one. The PlayerState is
     * captured now and read again when focus is granted.
     */
    public void autoPlayNext(boolean forceNext){
        Logger.info(TAG,"autoPlayNext");
        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG,"autoPlayNext tme audio Ad");
            return;
        }
        TrafficUtils.INSTANCE.setFromChangeQuality(false);
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getContent() == null) {
            Logger.info(TAG,"autoPlayNext currentPlayContent null");
            ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
            return;
        }
        if (lostAudioFocus && pauseByFocusChange) {
            Logger.info(TAG," autoPlayNext isLostAudioFoucus:true pauseByFocusChange:true");
            return;
        }
        if (TrafficUtils.INSTANCE.isTrafficLimited()) {
            Logger.info(TAG,"autoPlayNext return by traffic limit");
            return;
        }
        runAfterFocus(() -> {
            playByState(playerState,forceNext);
        });
    }

    /**
     * Karaoke is reset even if the ad gate then blocks. With nothing loaded, forceNext starts the
     * recommendation instead of a toast. A playFrom code that matches a PlayFrom value is reported
     * with event code 10 before focus is requested.
     */
    public void playNextWithType(int playFrom, boolean forceNext) {
        KaraokeManger.INSTANCE.reset();
        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG,"playnext tme audio Ad");
            return;
        }
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getContent() == null) {
            if (forceNext) {
                playGuessHobby();
            } else if (KwApp.isMainActivityShowing()) {
                ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
            }
            return;
        }
        TrafficUtils.INSTANCE.setFromChangeQuality(false);
        PlayFrom durationByType = fromCode(playFrom);
        if(durationByType != null){
            PlayerStateManager.getInstance().notifyPlayFrom(10,durationByType);
        }
        runAfterFocus(() -> {
            playNextByState(playerState,playFrom);
        });
    }

    /**
     * Safe to call repeatedly. It logs only when a task was actually dropped.
     */
    public void clearDelayedTask(String from) {
        if (delayedFocusTask != null) {
            Logger.debug(TAG,"clearDelayedFocusPlayTask delayed task from " + from);
            delayedFocusTask = null;
        }
    }

    public void togglePlayPause() {
        togglePlayPauseWithDefault(false);
    }

    /**
     * Only clears the play settings; no player is stopped here.
     */
    public void stopTsPlayback() {
        AppPlayer.getPlaySettings().clear();
    }

    /**
     * With nothing loaded, forceDefault starts the recommendation, otherwise a toast may appear.
     * Only PLAYING counts as playing, so a buffering player takes the resume branch. Each pause
     * branch marks the pause as user-made.
     */
    public void togglePlayPauseWithDefault(boolean forceDefault) {
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getContent() == null) {
            if (forceDefault ){
                playGuessHobby();
            } else if (KwApp.isMainActivityShowing()) {
                ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
            }
            return;
        }
        switch (playerState.getPlayType()){
            case 1:
                PlayControl normalPlayProxy = AppPlayer.getMusicPlayer();
                if (normalPlayProxy.getStatus() == PlayProxy.Status.PLAYING) {
                    normalPlayProxy.pause();
                    setPauseByUser(true);
                } else {
                    continuePlay2(1, ContinuePlayFrom.KW_PLAY_CONTROLLER_PLAY_PAUSE_MUSIC);
                }
                break;
            case 4:
                if (ChangTingPlayer.getInstance().getStatus() == cn.zenrevik.changtingkit.core.play.PlayProxy.Status.PLAYING) {
                    ChangTingPlayer.getInstance().pause();
                    setPauseByUser(true);
                } else {
                    continuePlay2(4, ContinuePlayFrom.KW_PLAY_CONTROLLER_PLAY_PAUSE_TS);
                }
                break;
            case 5:
                FmPlayControl fmPlayer = AppPlayer.getFmPlayer();
                if (fmPlayer.getStatus() == PlayDelegate.Status.PLAYING) {
                    fmPlayer.pause();
                    setPauseByUser(true);
                } else {
                    continuePlay2(5, ContinuePlayFrom.KW_PLAY_CONTROLLER_PLAY_PAUSE_FM);
                }
                break;
            default:
                break;
        }
    }

    /**
     * PlaybackController is called with the target play type before the focus request. The actual
     * resume in continuePlayByType waits for focus.
     */
    public void continuePlay2(int playType, ContinuePlayFrom from) {
        Logger.info(TAG,"continuePlay " + playType +",from:" + from);
        PlaybackController.INSTANCE.pausePlayback(playType);
        runAfterFocus(() -> {
            continuePlayByType(playType, from);
        });
    }

    public void playPreByType(int playFrom){
        playPreWithType(playFrom, false);
    }

    /**
     * Resumes whatever play type the shared PlayerState currently holds.
     */
    public void continuePlayCurrent(ContinuePlayFrom from){
        continuePlay2(PlayerStateManager.getInstance().getPlayerState().getPlayType(), from);
    }

    /**
     * Unlike playNextWithType, the ad gate runs before the karaoke reset, so a blocked call leaves
     * karaoke state alone. A matching playFrom code is reported with event code 11.
     */
    public void playPreWithType(int playFrom, boolean forceNext) {
        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG,"playPre tme audio Ad");
            return;
        }
        KaraokeManger.INSTANCE.reset();
        PlayerState playerState = PlayerStateManager.getInstance().getPlayerState();
        if (playerState.getContent() == null) {
            if (forceNext) {
                playGuessHobby();
            } else if (KwApp.isMainActivityShowing()) {
                ToastUtils.show(KwApp.getInstance().getString(R.string.none_music_playing_toast));
            }
            return;
        }
        TrafficUtils.INSTANCE.setFromChangeQuality(false);
        PlayFrom durationByType = fromCode(playFrom);
        if(durationByType != null){
            PlayerStateManager.getInstance().notifyPlayFrom(11,durationByType);
        }
        runAfterFocus(() -> {
            playPreByState(playerState,playFrom);
        });
    }

    /**
     * Runs playFromSource after the ad gate and focus grant; the only wait is for focus.
     */
    public void playFromSourceDelayed(int resId, String title, String imgUrl,int playFrom) {
        if (!AudioAdManager.INSTANCE.canPlay()) {
            Logger.info(TAG,"tme audio Ad");
            return;
        }
        runAfterFocus(() -> {
            playFromSource(resId,title,imgUrl,playFrom);
        });
    }
    // Forms the callers use.
    public void continuePlay(int playType, ContinuePlayFrom from) {
        continuePlay2(playType, from);
    }

    public void continuePlay(ContinuePlayFrom from) {
        continuePlayCurrent(from);
    }

    public void pauseCurrent() {
        pauseCurrent(false);
    }

    public void replay(Music music) {
        playMusic(music);
    }

    public void play(Music music, boolean useLastQuality, int continuePos) {
        playMusicContinue(music, useLastQuality, continuePos);
    }

    public void play(List<Music> musicList, int index) {
        replaceAndPlay(musicList, index);
    }

    public void playList(List<Music> musicList, int index) {
        playList(musicList, index, PlayFrom.OTHER.getValue());
    }

    /**
     * Plays the same track again from the current position with the quality-change flag set, so
     * playback continues where it was under the new quality.
     */
    public void changeQuality(Music music) {
        playMusicContinue(music, true, AppPlayer.getMusicPlayer().getCurrentPos());
    }
}
