package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import media.PlayError;

/**
 * A stand-alone audio player for one source (a file path or an http(s) address) beside the music
 * player, e.g. the ambient sound of a relax scene or an audiobook chapter. It starts by itself
 * once prepared and reports through its {@link PlayerCallback}. {@link #getStatus()} returns a
 * {@link PlayProxy.Status} ordinal.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";
    private static final int PROGRESS_INTERVAL_MS = 1000;

    private final Context context;
    private final PlayerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int streamType = AudioManager.STREAM_MUSIC;
    private MediaPlayer player;
    private boolean prepared;
    private PlayProxy.Status status = PlayProxy.Status.INIT;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp = player;
            if (mp != null && prepared && status == PlayProxy.Status.PLAYING) {
                int duration = mp.getDuration();
                if (duration > 0) {
                    callback.onProgressUpdate(mp.getCurrentPosition() / (float) duration);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    AudioPlayer(Context context, PlayerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** A {@link AudioManager} stream type, applied to the next {@link #prepare}. */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * Loads the source and starts it from startPos ms once ready. loop != 0 repeats it endlessly.
     * cacheKey names the source for logs; headers are sent with http(s) requests.
     */
    public void prepare(String url, int startPos, int loop, String cacheKey, Map<String, String> headers) {
        release();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        final int start = Math.max(0, startPos);
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
            mp.setLooping(loop != 0);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer prepared) {
                    if (prepared != player) {
                        return;
                    }
                    AudioPlayer.this.prepared = true;
                    if (start > 0) {
                        prepared.seekTo(start);
                    }
                    start();
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer failed, int what, int extra) {
                    if (failed == player) {
                        setStatus(PlayProxy.Status.STOP, PlayDelegate.Status.STOP);
                        callback.onPlayFailed(new PlayError(extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? extra : what, "player error " + what + "/" + extra));
                    }
                    return true;
                }
            });
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer info, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        callback.onBuffering();
                    }
                    return false;
                }
            });
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer buffering, int percent) {
                    callback.onBufferingUpdate(percent);
                }
            });
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer seeked) {
                    callback.onSeekComplete(0, seeked.getCurrentPosition());
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer done) {
                    if (done == player && !done.isLooping()) {
                        setStatus(PlayProxy.Status.STOP, PlayDelegate.Status.STOP);
                    }
                }
            });
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                mp.setDataSource(context, Uri.parse(url), headers);
            } else {
                mp.setDataSource(url);
            }
            setStatus(PlayProxy.Status.BUFFERING, PlayDelegate.Status.BUFFERING);
            callback.onBuffering();
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot prepare " + cacheKey, e);
            setStatus(PlayProxy.Status.STOP, PlayDelegate.Status.STOP);
            callback.onPlayFailed(new PlayError(-1, String.valueOf(e.getMessage())));
        }
    }

    /** Starts or resumes a prepared source. */
    public void start() {
        MediaPlayer mp = player;
        if (mp == null || !prepared) {
            return;
        }
        boolean wasPaused = status == PlayProxy.Status.PAUSE;
        mp.start();
        setStatus(PlayProxy.Status.PLAYING, PlayDelegate.Status.PLAYING);
        if (wasPaused) {
            callback.onResume();
        }
        handler.removeCallbacks(progressTick);
        handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
    }

    public void pause() {
        MediaPlayer mp = player;
        if (mp != null && prepared && status == PlayProxy.Status.PLAYING) {
            mp.pause();
            setStatus(PlayProxy.Status.PAUSE, PlayDelegate.Status.PAUSE);
            callback.onPause();
        }
    }

    public void stop() {
        MediaPlayer mp = player;
        if (mp != null && prepared) {
            try {
                mp.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop", e);
            }
        }
        prepared = false;
        handler.removeCallbacks(progressTick);
        if (status != PlayProxy.Status.INIT) {
            setStatus(PlayProxy.Status.STOP, PlayDelegate.Status.STOP);
        }
    }

    public void seekTo(int position) {
        MediaPlayer mp = player;
        if (mp != null && prepared) {
            mp.seekTo(position);
            callback.onSeek(position, mp.getDuration());
        }
    }

    public void release() {
        handler.removeCallbacks(progressTick);
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        if (mp != null) {
            mp.release();
        }
        status = PlayProxy.Status.INIT;
    }

    /** Position in ms of a prepared source, else 0. */
    public int getCurrentPosition() {
        MediaPlayer mp = player;
        return mp != null && prepared ? mp.getCurrentPosition() : 0;
    }

    /** Length in ms of a prepared source, else 0. */
    public int getDuration() {
        MediaPlayer mp = player;
        return mp != null && prepared ? mp.getDuration() : 0;
    }

    /** A {@link PlayProxy.Status} ordinal. */
    public int getStatus() {
        return status.ordinal();
    }

    private void setStatus(PlayProxy.Status newStatus, PlayDelegate.Status delegateStatus) {
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        callback.onStatusChanged(delegateStatus);
        callback.onPlayStateChanged(newStatus.ordinal());
    }
}
