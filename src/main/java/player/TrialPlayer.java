package player;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays the short trial clip of a paid quality, beside the music player. Only one clip plays at a
 * time.
 */
public class TrialPlayer {

    private MediaPlayer player;
    private boolean playing;

    TrialPlayer() {
    }

    /** Starts a clip from a file path or an http(s) address. */
    public synchronized void play(String source) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(source);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer prepared) {
                    synchronized (TrialPlayer.this) {
                        if (prepared == player) {
                            prepared.start();
                            playing = true;
                        }
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer done) {
                    stop();
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w("TrialPlayer", "cannot play trial clip", e);
            stop();
        }
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized void stop() {
        playing = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
