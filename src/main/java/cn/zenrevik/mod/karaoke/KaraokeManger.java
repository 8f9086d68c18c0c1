package cn.zenrevik.mod.karaoke;

import cn.zenrevik.base.bean.Music;
import player.AppPlayer;

/**
 * Karaoke (sing-along) of the song playing. No song carries an accompaniment track, so no song has
 * karaoke; reset turns the player's karaoke mode off before another song starts.
 */
public final class KaraokeManger {
    public static final KaraokeManger INSTANCE = new KaraokeManger();

    private KaraokeManger() {
    }

    public boolean hasKaraoke(Music music) {
        return false;
    }

    public void reset() {
        if (AppPlayer.getMusicPlayer().isKaraokeOn()) {
            AppPlayer.getMusicPlayer().openKaraoke(false, "reset");
        }
    }
}
