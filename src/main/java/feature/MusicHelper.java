package feature;

import cn.zenrevik.base.bean.Music;

/**
 * Song questions of the customisation layer.
 */
public class MusicHelper {

    private static final MusicHelper INSTANCE = new MusicHelper();

    protected MusicHelper() {
    }

    public static MusicHelper getInstance() {
        return INSTANCE;
    }

    /** Whether two entries name the same song (same non-zero rid, or the same object). */
    public boolean isSameMusic(Music a, Music b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.rid != 0 && a.rid == b.rid;
    }
}
