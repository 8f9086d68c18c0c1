package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A video player view on a TextureView and a MediaPlayer. {@link #setVideoPath(String)} prepares
 * the video; {@link #start()} plays it as soon as both the video is prepared and the surface
 * exists. Scale types: 0 fit inside, 1 stretch, 2 centre crop (fill the view).
 */
public class MyVideoViewTexture extends TextureView implements TextureView.SurfaceTextureListener {
    public static final int SCALE_FIT = 0;
    public static final int SCALE_FILL = 1;
    public static final int SCALE_CROP = 2;
    private static final String TAG = "MyVideoViewTexture";

    private MediaPlayer player;
    private Surface surface;
    private String path;
    private boolean prepared;
    private boolean playRequested;
    private boolean looping;
    private float volume = 1f;
    private int scaleType = SCALE_FIT;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnErrorListener errorListener;

    public MyVideoViewTexture(Context context) {
        this(context, null);
    }

    public MyVideoViewTexture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoViewTexture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /** Volume 0..1 for both channels. */
    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
        if (player != null) {
            player.setVolume(this.volume, this.volume);
        }
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        if (player != null && prepared) {
            applyScale(player.getVideoWidth(), player.getVideoHeight());
        }
    }

    /** Drops the current video and prepares the one at path (file path or URL). */
    public void setVideoPath(String path) {
        this.path = path;
        releasePlayer();
        if (path == null || path.isEmpty()) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setLooping(looping);
        mp.setVolume(volume, volume);
        mp.setOnPreparedListener(p -> {
            if (p != player) {
                return;
            }
            prepared = true;
            applyScale(p.getVideoWidth(), p.getVideoHeight());
            if (playRequested) {
                p.start();
            }
        });
        mp.setOnVideoSizeChangedListener((p, w, h) -> applyScale(w, h));
        mp.setOnInfoListener((p, what, extra) -> infoListener != null && infoListener.onInfo(p, what, extra));
        mp.setOnErrorListener((p, what, extra) -> {
            Log.w(TAG, "video error " + what + "/" + extra);
            prepared = false;
            return errorListener != null && errorListener.onError(p, what, extra);
        });
        if (surface != null) {
            mp.setSurface(surface);
        }
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + path + ": " + e.getMessage());
            if (errorListener != null) {
                errorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public String getVideoPath() {
        return path;
    }

    public void start() {
        playRequested = true;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        playRequested = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Stops playback and frees the player; setVideoPath starts over. */
    public void release() {
        playRequested = false;
        releasePlayer();
    }

    private void releasePlayer() {
        prepared = false;
        MediaPlayer mp = player;
        player = null;
        if (mp != null) {
            mp.setOnPreparedListener(null);
            mp.release();
        }
    }

    private void applyScale(int videoW, int videoH) {
        int viewW = getWidth();
        int viewH = getHeight();
        if (videoW <= 0 || videoH <= 0 || viewW <= 0 || viewH <= 0) {
            return;
        }
        float sx = (float) viewW / videoW;
        float sy = (float) viewH / videoH;
        Matrix m = new Matrix();
        if (scaleType != SCALE_FILL) {
            float s = scaleType == SCALE_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
            // The texture is stretched to the view; scale back to the video's aspect ratio.
            m.setScale(s * videoW / viewW, s * videoH / viewH, viewW / 2f, viewH / 2f);
        }
        setTransform(m);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
            if (prepared) {
                applyScale(player.getVideoWidth(), player.getVideoHeight());
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (player != null && prepared) {
            applyScale(player.getVideoWidth(), player.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // The surface goes away with the window, so playback cannot go on; the owner releases.
        pause();
        super.onDetachedFromWindow();
    }
}
