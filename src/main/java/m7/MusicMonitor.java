package m7;

import android.util.Log;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayProxy;
import player.AppPlayer;
import player.PlayControl;

/**
 * While started (the main screen's lifetime), logs each change of song and play state of the
 * music player, so a playback session can be followed in the log.
 */
public final class MusicMonitor implements PlayControl.Listener {

    public static final MusicMonitor INSTANCE = new MusicMonitor();

    private static final String TAG = "MusicMonitor";

    private Music lastMusic;
    private PlayProxy.Status lastStatus;

    private MusicMonitor() {
    }

    public void start() {
        AppPlayer.getPlayControl().addListener(this);
    }

    public void stop() {
        AppPlayer.getPlayControl().removeListener(this);
    }

    @Override
    public void onPlayerChanged(PlayControl control) {
        Music music = control.getNowPlayingMusic();
        PlayProxy.Status status = control.getStatus();
        if (music != lastMusic) {
            lastMusic = music;
            Log.i(TAG, "song: " + (music == null ? "-" : music.name + " (" + music.rid + ")"));
        }
        if (status != lastStatus) {
            lastStatus = status;
            Log.i(TAG, "state: " + status + " at " + control.getCurrentPos() + "ms");
        }
    }
}
