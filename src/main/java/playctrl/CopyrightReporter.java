package playctrl;

import android.util.Log;

import cn.zenrevik.base.bean.Music;
import player.AppPlayer;

/**
 * Records songs that failed to play for lack of copyright. The log line names the song, so such
 * failures can be told apart from network or decode failures.
 */
public final class CopyrightReporter {

    public static final CopyrightReporter INSTANCE = new CopyrightReporter();

    private int count;

    private CopyrightReporter() {
    }

    public synchronized void report() {
        count++;
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        Log.i("CopyrightReporter", "no copyright #" + count + ": "
                + (music == null ? "-" : music.rid + " " + music.name));
    }

    public synchronized int getCount() {
        return count;
    }
}
