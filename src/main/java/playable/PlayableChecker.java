package playable;

import cn.zenrevik.base.bean.Music;

/**
 * Whether a song may switch to a paid quality without a VIP check: only a song the user has
 * bought.
 */
public final class PlayableChecker {

    private PlayableChecker() {
    }

    public static boolean canPlay(Music music) {
        return music != null && music.hasPaid();
    }
}
