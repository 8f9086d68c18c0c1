package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.bean.PlayContent;

/**
 * Builds the play-content descriptor for a music track (content type 1).
 */
public final class PlayContentUtils {
    public static final int TYPE_MUSIC = 1;

    private PlayContentUtils() {
    }

    public static PlayContent fromMusic(Music music) {
        if (music == null) {
            return null;
        }
        PlayContent content = new PlayContent();
        content.contentType = TYPE_MUSIC;
        return content;
    }
}
