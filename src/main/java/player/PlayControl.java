package player;

import cn.zenrevik.mod.pagination.playlist.Pagination;
import paging.PaginationListener;
import paging.PaginationSource;
import persistence.PaginationPersistence;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import config.ConfigPrefs;
import net.HttpClient;
import org.json.JSONObject;
import vip.VipManager;
import cn.zenrevik.unkeep.base.bean.PauseLevel;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import cn.zenrevik.unkeep.mod.playcontrol.karaoke.RestPlaySrc;

/**
 * The music player. It plays the songs of the play queue (the {@link ListType#LIST_TEMPORARY}
 * list of the {@link ListManager}) with {@link MediaPlayer}. A song plays from its
 * {@code filePath}: a local file, a content:// uri or an http(s) address; a catalogue song without
 * one asks the server for its address, and a song with none fails with
 * {@link PlayDelegate.ErrorCode#NO_HTTP_URL}. A charged song the user has no right to (not bought,
 * or VIP-only for a non-VIP) fails with {@link PlayDelegate.ErrorCode#NEED_VIP}, unless it is a VIP
 * song that can be auditioned: then the server's address (its trial) plays, and at the trial's end
 * the queue waits for the player state manager's try-end pause to move on.
 * <p>
 * All transport calls run on the main thread (calls from other threads are posted there).
 * Audio focus is asked of playcontrol.PlayController before sound starts; its focus listener pauses,
 * resumes and lowers the volume. Listeners and the event bus hear every
 * change (see {@link PlayerEvents}).
 * <p>
 * Play modes: {@link #MODE_SINGLE} repeats the song, {@link #MODE_ORDER} stops after the last
 * song, {@link #MODE_CIRCLE} loops the queue, {@link #MODE_RANDOM} picks a random song.
 */
public class PlayControl implements PlayProxy, AudioControl {

    private static final String TAG = "PlayControl";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_ORDER = 1;
    public static final int MODE_CIRCLE = 2;
    public static final int MODE_RANDOM = 3;

    private static final int PROGRESS_INTERVAL_MS = 1000;

    /** Told on the main thread after any change of song, state, position jump or queue. */
    public interface Listener {
        void onPlayerChanged(PlayControl control);
    }

    private final ListManager listManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Random random = new Random();

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private volatile Status status = Status.INIT;
    private volatile Music current;
    private volatile int lastPosition;
    private int pendingStartPos;
    private int bufferPercent;
    private boolean localSource;

    private int playMode = -1;
    private float volumeRate = 1.0f;
    private boolean voiceTipPlaying;
    private boolean interceptPlay;
    /** Set when a song played to its end and the queue has not moved on yet. */
    private boolean endedPendingNext;
    /** False while the current song plays the trial the server answered. */
    private boolean fullVersion;
    private int tryPauseTime;
    /** Prepared while paused: the first start, by continuePlay, is the song's real play. */
    private boolean realPlayPending;
    private boolean cloudMode;
    private AudioAttributes audioAttributes;
    private Music infoMusic;
    private ContentPlayInfo playInfo;
    private Pagination pagination;
    private PaginationListener paginationListener;
    private boolean playAfterPage;
    /** Whether the page to play was asked by the next button (see loadPage). */
    private boolean pageByUser;
    private boolean karaokeOn;
    private String source;
    private PlayFrom playFrom;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (status == Status.PLAYING) {
                int pos = getCurrentPos();
                lastPosition = pos;
                savePosition();
                PlayerEvents.progress(pos, getBufferPosition());
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    PlayControl(ListManager listManager) {
        this.listManager = listManager;
    }

    // ---------------------------------------------------------------- listeners

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void changed() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerChanged(PlayControl.this);
                }
            }
        });
    }

    // ---------------------------------------------------------------- queue and transport

    /** The key of the play queue in the {@link ListManager}. */
    public static String queueKey() {
        return ListType.LIST_TEMPORARY.getId();
    }

    /** Replaces the queue with the songs and plays the one at index from startPos ms. */
    public void play(final List<Music> musics, final int index, final int startPos) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listManager.replaceMusics(queueKey(), musics);
                setPagination(null);
                playIndex(index, startPos);
            }
        });
    }

    public void play(MusicList list, int index, int startPos) {
        play(list.toList(), index, startPos);
    }

    /** Moves on: forced like the user's next, otherwise following the play mode after a song ended. */
    public void playNext(boolean force) {
        if (force) {
            next();
        } else {
            playNextAfterEnd();
        }
    }

    /** Restarts the current song at pos ms (after karaoke was switched); src says why. */
    public void resetPlay(final int pos, RestPlaySrc src) {
        Log.i(TAG, "resetPlay at " + pos + " by " + src);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    startMusic(current, pos);
                }
            }
        });
    }

    public boolean isKaraokeOn() {
        return karaokeOn;
    }

    public void openKaraoke(boolean open, String source) {
        Log.i(TAG, "karaoke " + open + " by " + source);
        karaokeOn = open;
    }

    /** Where the current request came from (touch screen, voice, ...), for the play log. */
    public void setPlayFrom(PlayFrom from) {
        playFrom = from;
    }

    public void setUseCloudSource(boolean useCloud) {
        setCloudMode(useCloud);
    }

    /** A pause by the user or by another app (focus): both stop the sound where it is. */
    public void pause(PauseLevel level) {
        Log.i(TAG, "pause " + level + " from " + playFrom);
        pause();
    }

    /** Plays one song from startPos ms; a song not in the queue is added after the current one. */
    public void play(final Music music, final int startPos) {
        if (music == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                List<Music> queue = listManager.getMusics(queueKey());
                int index = queue.indexOf(music);
                if (index < 0) {
                    int cur = current == null ? -1 : queue.indexOf(current);
                    index = listManager.insertMusic(queueKey(), music, cur + 1);
                }
                if (index >= 0) {
                    playIndex(index, startPos);
                }
            }
        });
    }

    /** Plays the queue song at index from startPos ms; an index outside the queue does nothing. */
    public void playIndex(final int index, final int startPos) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                List<Music> queue = listManager.getMusics(queueKey());
                if (index < 0 || index >= queue.size()) {
                    Log.w(TAG, "playIndex out of range " + index + "/" + queue.size());
                    return;
                }
                startMusic(queue.get(index), startPos);
            }
        });
    }

    /** The next song by the user's request: random in random mode, otherwise the following one (wrapping). */
    public void next() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                endedPendingNext = false;
                if (atPagedQueueEnd(true)) {
                    loadPage(true, true);
                    return;
                }
                int index = pickIndex(1, true);
                if (index >= 0) {
                    playIndex(index, 0);
                }
            }
        });
    }

    public void prev() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                endedPendingNext = false;
                int index = pickIndex(-1, true);
                if (index >= 0) {
                    playIndex(index, 0);
                }
            }
        });
    }

    /**
     * Moves on after a song played to its end, following the play mode. Only the first call after
     * the end acts, so the player's own advance and a controller's call never skip two songs.
     */
    public void playNextAfterEnd() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!endedPendingNext) {
                    return;
                }
                endedPendingNext = false;
                if (atPagedQueueEnd(false)) {
                    loadPage(true, false);
                    return;
                }
                int index = pickIndex(1, false);
                if (index >= 0) {
                    playIndex(index, 0);
                }
            }
        });
    }

    // ---------------------------------------------------------------- paged queue

    /** Pages the queue from this source further when it runs out; null for a queue without paging. */
    public void setPagination(final Pagination p) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                pagination = p;
                playAfterPage = false;
                PaginationPersistence.save(p);
            }
        });
    }

    public Pagination getPagination() {
        return pagination;
    }

    /** The source that rebuilds saved paginations; the saved one is taken up when none is set. */
    public void setPaginationSource(PaginationSource source) {
        if (pagination == null) {
            pagination = PaginationPersistence.restore(source);
        }
    }

    public void setPaginationListener(PaginationListener listener) {
        paginationListener = listener;
    }

    public boolean isPaginationActive() {
        return pagination != null && !pagination.isLastPage();
    }

    public boolean isLoadingNextPage() {
        return pagination != null && pagination.isLoading();
    }

    /** Loads the next page into the queue ahead of time (the song playing goes on). */
    public void loadNextPage() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                loadPage(false, false);
            }
        });
    }

    /** The current song is the last of a queue with a further page, in a mode that moves on in order. */
    private boolean atPagedQueueEnd(boolean byUser) {
        int mode = getPlayMode();
        if (!isPaginationActive() || current == null || mode == MODE_RANDOM || (!byUser && mode == MODE_SINGLE)) {
            return false;
        }
        List<Music> queue = listManager.getMusics(queueKey());
        return queue.indexOf(current) == queue.size() - 1;
    }

    /**
     * Appends the next page to the queue; with play, its first song plays once it is there, or, when
     * the page brings none, the play mode moves on as it does without paging (byUser: the next button).
     */
    private void loadPage(boolean play, boolean byUser) {
        final Pagination p = pagination;
        if (p == null) {
            return;
        }
        if (play) {
            playAfterPage = true;
            pageByUser = byUser;
        }
        p.loadNext(paginationListener, new Pagination.PageCallback() {
            @Override
            public void onPage(List<Music> musics) {
                if (p != pagination) {
                    return;
                }
                int at = listManager.getMusics(queueKey()).size();
                listManager.insertMusics(queueKey(), musics, at);
                boolean play = playAfterPage;
                playAfterPage = false;
                changed();
                int index = !play ? -1 : musics.isEmpty() ? pickIndex(1, pageByUser) : at;
                if (index >= 0) {
                    playIndex(index, 0);
                }
            }
        });
    }

    /** -1 when there is nothing to move to. */
    private int pickIndex(int step, boolean byUser) {
        List<Music> queue = listManager.getMusics(queueKey());
        int size = queue.size();
        if (size == 0) {
            return -1;
        }
        int cur = current == null ? -1 : queue.indexOf(current);
        int mode = getPlayMode();
        if (mode == MODE_RANDOM && size > 1) {
            int index;
            do {
                index = random.nextInt(size);
            } while (index == cur);
            return index;
        }
        if (!byUser && mode == MODE_SINGLE && cur >= 0) {
            return cur;
        }
        int index = cur + step;
        if (index >= size) {
            return (!byUser && mode == MODE_ORDER) ? -1 : 0;
        }
        if (index < 0) {
            return size - 1;
        }
        return index;
    }

    @Override
    public void pause() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                pauseInternal();
            }
        });
    }

    private void pauseInternal() {
        if (status != Status.PLAYING && status != Status.BUFFERING) {
            return;
        }
        if (mediaPlayer != null && prepared) {
            try {
                lastPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                Log.w(TAG, "pause", e);
            }
        }
        setStatus(Status.PAUSE);
        savePosition();
        PlayerEvents.paused();
        changed();
    }

    /**
     * Resumes the paused song, or restarts the current song from where it stopped. While play is
     * intercepted the request is refused with INTERCEPT_BY_USER. False when nothing can resume.
     */
    public boolean continuePlay() {
        if (interceptPlay) {
            interceptPlay = false;
            PlayerEvents.playFailed(PlayDelegate.ErrorCode.INTERCEPT_BY_USER);
            return false;
        }
        if (current == null) {
            return false;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                resumeInternal();
            }
        });
        return true;
    }

    private void resumeInternal() {
        if (status == Status.PAUSE && mediaPlayer != null && prepared) {
            if (!requestFocus()) {
                return;
            }
            applyVolume();
            mediaPlayer.start();
            setStatus(Status.PLAYING);
            if (realPlayPending) {
                realPlayPending = false;
                realPlayStarted(current);
            } else {
                PlayerEvents.continued();
            }
            startProgress();
            changed();
        } else if ((status == Status.STOP || status == Status.INIT || status == Status.PAUSE) && current != null) {
            startMusic(current, lastPosition);
        }
    }

    public void togglePlayPause() {
        if (status == Status.PLAYING || status == Status.BUFFERING) {
            pause();
        } else {
            continuePlay();
        }
    }

    @Override
    public void stop() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (status == Status.INIT || status == Status.STOP) {
                    return;
                }
                lastPosition = getCurrentPos();
                savePosition();
                releasePlayer();
                setStatus(Status.STOP);
                PlayerEvents.stopped(false);
                changed();
            }
        });
    }

    public void seekTo(final int position) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                int pos = Math.max(0, position);
                lastPosition = pos;
                if (mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo(pos);
                } else {
                    pendingStartPos = pos;
                }
                PlayerEvents.seek(pos);
                changed();
            }
        });
    }

    // ---------------------------------------------------------------- MediaPlayer

    private void startMusic(final Music music, int startPos) {
        // a song asked for by name ends the launch-time block on resuming (see setInterceptPlay)
        interceptPlay = false;
        releasePlayer();
        current = music;
        endedPendingNext = false;
        lastPosition = Math.max(0, startPos);
        pendingStartPos = lastPosition;
        bufferPercent = 0;
        savePosition();
        setStatus(Status.BUFFERING);
        PlayerEvents.preStart(music);
        changed();

        fullVersion = true;
        boolean unpaid = music.isPayRequired() && !(music.isVipOnly() && VipManager.isVip());
        if (unpaid && !(music.isVipOnly() && music.canAudition())) {
            fail(PlayDelegate.ErrorCode.NEED_VIP);
            return;
        }
        String source = unpaid ? null : music.filePath;
        if (TextUtils.isEmpty(source) && music.rid > 0 && !VipManager.isVip()
                && !AppPlayer.getQualitySettings().hasQualityRight() && AppPlayer.getQualitySettings().getRemainingPoints() <= 0) {
            // a non-VIP hears a paid quality on trial points; with none left the player says so
            fail(PlayDelegate.ErrorCode.NO_POINT);
            return;
        }
        if (TextUtils.isEmpty(source) && (music.rid > 0 || cloudMode && music.isCloudMusic())) {
            requestUrl(music);
            return;
        }
        openSource(music, source);
    }

    /**
     * An online song (no file, a catalogue rid) asks the server for its address, in cloud mode a
     * cloud song for its drive copy's; then it plays if still current.
     */
    private void requestUrl(final Music music) {
        if (cloudMode && music.isCloudMusic()) {
            AppPlayer.getCloudControl().requestCloudPath(music, result -> playFrom(music, result.isSuccess() ? result.getData() : null, true));
        } else {
            HttpClient.get("/api/music/url", HttpClient.params("rid", music.rid), data -> (JSONObject) data,
                    result -> playFrom(music, result.isSuccess() ? result.getData().optString("url") : null,
                            !result.isSuccess() || !result.getData().optBoolean("trial")));
        }
    }

    /** Plays the address the server gave (a trial's when not full) if the song still waits for it. */
    private void playFrom(Music music, String url, boolean full) {
        if (music == current && mediaPlayer == null && status == Status.BUFFERING) {
            fullVersion = full;
            openSource(music, url);
        }
    }

    private void openSource(final Music music, String source) {
        if (TextUtils.isEmpty(source)) {
            fail(PlayDelegate.ErrorCode.NO_HTTP_URL);
            return;
        }
        this.source = source;
        boolean remote = source.startsWith("http://") || source.startsWith("https://");
        boolean content = source.startsWith("content://") || source.startsWith("file://");
        localSource = !remote;
        if (!remote && !content && !new File(source).exists()) {
            fail(PlayDelegate.ErrorCode.FILENOTEXIST);
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        prepared = false;
        try {
            player.setAudioAttributes(attributes());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == mediaPlayer) {
                        onPlayerPrepared(music);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp == mediaPlayer) {
                        onPlayerCompleted();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == mediaPlayer) {
                        Log.w(TAG, "MediaPlayer error " + what + "/" + extra);
                        fail(extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT
                                ? PlayDelegate.ErrorCode.NETWORK_ERROR_OOT_BUFFER
                                : localSource ? PlayDelegate.ErrorCode.DECODE_FAILE : PlayDelegate.ErrorCode.NETWORK_ERROR);
                    }
                    return true;
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    bufferPercent = percent;
                }
            });
            if (content) {
                player.setDataSource(context(), Uri.parse(source));
            } else {
                player.setDataSource(source);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + source, e);
            fail(localSource ? PlayDelegate.ErrorCode.PLAYER_ERROR : PlayDelegate.ErrorCode.NETWORK_ERROR);
        }
    }

    private void onPlayerPrepared(Music music) {
        prepared = true;
        PlayerEvents.readyPlay(music);
        if (!prepared) {
            // a ready-play listener restarted the song (a quality change): the new player takes over
            return;
        }
        if (pendingStartPos > 0) {
            mediaPlayer.seekTo(pendingStartPos);
        }
        if (status == Status.PAUSE) {
            // paused while buffering: the song waits, ready, for continuePlay
            realPlayPending = true;
            return;
        }
        if (!requestFocus()) {
            setStatus(Status.PAUSE);
            PlayerEvents.paused();
            changed();
            return;
        }
        applyVolume();
        mediaPlayer.start();
        setStatus(Status.PLAYING);
        realPlayStarted(music);
        startProgress();
        changed();
    }

    /** The song's sound really started: a streamed full version is cached, and listeners are told. */
    private void realPlayStarted(Music music) {
        if (!localSource && fullVersion) {
            AppPlayer.getPlayCacheManager().cache(music, source);
        }
        PlayerEvents.realPlay(music);
    }

    private void onPlayerCompleted() {
        lastPosition = 0;
        setStatus(Status.STOP);
        endedPendingNext = true;
        PlayerEvents.stopped(true);
        changed();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A voice tip that is still playing moves the queue on itself when it ends; after a
                // trial the player state manager moves on once its try-end pause is over.
                if (!voiceTipPlaying && fullVersion) {
                    playNextAfterEnd();
                }
            }
        });
    }

    private void fail(PlayDelegate.ErrorCode code) {
        releasePlayer();
        setStatus(Status.STOP);
        PlayerEvents.playFailed(code);
        changed();
    }

    private void releasePlayer() {
        mainHandler.removeCallbacks(progressTick);
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        realPlayPending = false;
        if (player != null) {
            try {
                player.reset();
            } catch (Exception ignored) {
                // already released or in an error state
            }
            player.release();
        }
    }

    /** Keeps the current song's place in the queue and its position, for {@link #restore}. */
    private void savePosition() {
        ConfigPrefs.setInt("playmgr", "key_cur_index", getCurrentIndex(), false);
        ConfigPrefs.setInt("playmgr", "key_cur_pos", lastPosition, false);
    }

    /**
     * At start: the song that was current when the app last ran becomes current again, at its
     * position, without playing; listeners hear it as a ready song of source 1 (restored), which
     * lets auto play continue it.
     */
    void restore() {
        List<Music> queue = listManager.getMusics(queueKey());
        int index = ConfigPrefs.getInt("playmgr", "key_cur_index", -1);
        if (current != null || index < 0 || index >= queue.size()) {
            return;
        }
        current = queue.get(index);
        lastPosition = ConfigPrefs.getInt("playmgr", "key_cur_pos", 0);
        PlayerEvents.restored(current);
        changed();
    }

    private void startProgress() {
        mainHandler.removeCallbacks(progressTick);
        mainHandler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
    }

    private void setStatus(Status newStatus) {
        status = newStatus;
    }

    // ---------------------------------------------------------------- audio focus and volume

    private AudioAttributes attributes() {
        if (audioAttributes == null) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
        }
        return audioAttributes;
    }

    /** Audio focus is held by the play controller (one owner for music, radio and books); it pauses on a loss. */
    private boolean requestFocus() {
        return playcontrol.PlayController.getInstance().isAudioFocusGranted();
    }

    private void applyVolume() {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            float volume = Math.max(0f, Math.min(1f, volumeRate)) * 1f;
            try {
                player.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                Log.w(TAG, "setVolume", e);
            }
        }
    }

    /** Scales the player volume (1.0 = full); used to fade music under a voice tip. */
    public void setPlayerVolumeRate(final float rate) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                volumeRate = rate;
                applyVolume();
            }
        });
    }

    public void setAudioAttributes(AudioAttributes attributes) {
        if (attributes != null) {
            audioAttributes = attributes;
        }
    }

    private Context context() {
        return KwApp.getInstance();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // ---------------------------------------------------------------- state

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Music getCurrentMusic() {
        return current;
    }

    /**
     * Bitrate (kbps) and format of the current song's source, read from the file's metadata once
     * per song; a network source reports only its format. Null when no song is current.
     */
    @Override
    public synchronized ContentPlayInfo getContentPlayInfo() {
        Music music = current;
        if (music == null) {
            return null;
        }
        if (music != infoMusic || playInfo == null) {
            ContentPlayInfo info = new ContentPlayInfo();
            String source = music.filePath == null ? "" : music.filePath;
            int dot = source.lastIndexOf('.');
            info.format = dot >= 0 && dot > source.lastIndexOf('/') ? source.substring(dot + 1).toLowerCase(java.util.Locale.ROOT) : "";
            if (source.startsWith("/") && new File(source).isFile()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(source);
                    String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    if (!TextUtils.isEmpty(bitrate)) {
                        info.bitrate = (int) (Long.parseLong(bitrate) / 1000);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "no bitrate for " + source + ": " + e.getMessage());
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                        // nothing more to free
                    }
                }
            }
            infoMusic = music;
            playInfo = info;
        }
        return playInfo;
    }

    @Override
    public Music getNowPlayingMusic() {
        return current;
    }

    /** The play queue (a snapshot), or null before anything was queued. */
    public MusicList getNowPlayingList() {
        return listManager.getList(queueKey());
    }

    public MusicList getCurrentList() {
        return getNowPlayingList();
    }

    public MusicList getPlayList() {
        return getNowPlayingList();
    }

    /** Index of the current song in the queue, -1 when none. */
    public int getCurrentIndex() {
        Music music = current;
        return music == null ? -1 : listManager.getMusics(queueKey()).indexOf(music);
    }

    /** Position in ms. */
    public int getCurrentPos() {
        MediaPlayer player = mediaPlayer;
        if (player != null && prepared) {
            try {
                return player.getCurrentPosition();
            } catch (IllegalStateException e) {
                return lastPosition;
            }
        }
        return lastPosition;
    }

    /** Length of the current song in ms, 0 when unknown. */
    public int getDuration() {
        MediaPlayer player = mediaPlayer;
        if (player != null && prepared) {
            try {
                return Math.max(0, player.getDuration());
            } catch (IllegalStateException e) {
                // fall through to the song's own length
            }
        }
        Music music = current;
        return music == null ? 0 : music.duration * 1000;
    }

    /** How far the source is loaded, in ms; a local file counts as fully loaded. */
    public int getBufferPosition() {
        int duration = getDuration();
        return localSource ? duration : (int) ((long) duration * bufferPercent / 100);
    }

    /** Start of the playable window in ms (0 for whole songs). */
    public int getStartPosition() {
        Music music = current;
        return music == null ? 0 : (int) Math.max(0, music.startPos);
    }

    /** End of the playable window in ms: the song's end unless the song sets a window. */
    public int getEndPosition() {
        Music music = current;
        if (music != null && music.endPos > 0) {
            return (int) music.endPos;
        }
        return getDuration();
    }

    public boolean isPlaying() {
        return status == Status.PLAYING;
    }

    /** True once the player can take requests; this player needs no start-up. */
    public boolean isInitialized() {
        return true;
    }

    /** The current song plays from its whole file, not from its trial. */
    public boolean isFullVersion() {
        return current != null && fullVersion;
    }

    /** True while the current song plays from the play cache (a song of the cached-songs list). */
    public boolean isCacheMode() {
        Music music = current;
        return music != null && music.fromPlayCache;
    }

    /** True while the current song plays from the user's cloud drive. */
    public boolean isCloudMode() {
        return cloudMode;
    }

    public void setCloudMode(boolean cloud) {
        cloudMode = cloud;
    }

    /** The user's setting to prefer cloud-drive copies. */
    public boolean isCloudPlayEnabled() {
        return ConfigPrefs.getBoolean("playmgr", "key_cloud_play", false);
    }

    /** 0: the system MediaPlayer. */
    public int getPlayerType() {
        return 0;
    }

    public int getPlayMode() {
        if (playMode < 0) {
            playMode = ConfigPrefs.getInt("playmgr", "key_play_mode", MODE_CIRCLE);
        }
        return playMode;
    }

    public void setPlayMode(int mode) {
        if (mode < MODE_SINGLE || mode > MODE_RANDOM) {
            return;
        }
        playMode = mode;
        ConfigPrefs.setInt("playmgr", "key_play_mode", mode, false);
        PlayerEvents.playModeChanged(mode);
        changed();
    }

    /** While set, the next resume request is refused once with INTERCEPT_BY_USER. */
    public void setInterceptPlay(boolean intercept) {
        interceptPlay = intercept;
    }

    /** While a voice tip plays, the end of a song does not move the queue on. */
    public void setVoiceTipPlaying(boolean playing) {
        voiceTipPlaying = playing;
    }

    public boolean isVoiceTipPlaying() {
        return voiceTipPlaying;
    }

    /** Seconds to pause at the end of a trial before moving on. */
    public void setTryPauseTime(int seconds) {
        tryPauseTime = seconds;
    }

    public int getTryPauseTime() {
        return tryPauseTime;
    }

    /** The SQ effect is on while the play quality is PERFECT (the SQ mode of lossless). */
    public boolean isSqEffectOpen() {
        return AppPlayer.getQualitySettings().getQuality() == cn.zenrevik.base.bean.MusicQuality.PERFECT.ordinal();
    }

    public void openSqEffect() {
        AppPlayer.getQualitySettings().setQuality(cn.zenrevik.base.bean.MusicQuality.PERFECT.ordinal());
    }

    public void stopPlayback() {
        stop();
    }
}
