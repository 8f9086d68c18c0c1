package player;

import android.util.Log;

import cn.zenrevik.unkeep.base.bean.PlayFrom;
import network.ArtistNetwork;

/** Plays a music radio: its songs are fetched from the catalogue and replace the play queue. */
public class SourcePlayer {
    private static final String TAG = "SourcePlayer";

    SourcePlayer() {
    }

    /** A failed or empty answer plays nothing. */
    public void play(final int radioId, String name, String source, final PlayFrom from) {
        Log.i(TAG, "play radio " + radioId + " " + name + " (" + source + ")");
        ArtistNetwork.requestRadioMusics(radioId, result -> {
            if (result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
                AppPlayer.getMusicPlayer().play(result.getData(), 0, 0);
                AppPlayer.getMusicPlayer().setPlayFrom(from);
            } else {
                Log.w(TAG, "radio " + radioId + " has no songs: " + result.getCode());
            }
        });
    }
}
