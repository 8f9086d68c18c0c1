package feature;

import cn.zenrevik.base.bean.Music;
import player.AppPlayer;

/**
 * Playback questions of the customisation layer, answered by {@link AppPlayer}.
 */
public class PlaybackHelper {

    private static final PlaybackHelper INSTANCE = new PlaybackHelper();

    protected PlaybackHelper() {
    }

    public static PlaybackHelper getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return AppPlayer.getInstance().isPlaying();
    }

    public Music getCurrentMusic() {
        return AppPlayer.getInstance().getCurrentMusic();
    }
}
