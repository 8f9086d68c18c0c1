package helper;

import java.util.List;

import cn.zenrevik.base.bean.Music;

/** Reading songs out of a song list. */
public final class MusicListUtils {
    private MusicListUtils() {
    }

    /** The song at index, or null when the list is null or the index is outside it. */
    public static Music getMusicAt(List<Music> musics, int index) {
        if (musics == null || index < 0 || index >= musics.size()) {
            return null;
        }
        return musics.get(index);
    }
}
