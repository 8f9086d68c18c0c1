package skiptime;

import config.ConfigPrefs;

/**
 * The intro and outro lengths (ms) to skip for each audiobook, kept in the "skiptime"
 * preferences by book id.
 */
public final class SkipTimeManager {

    private static final String SECTION = "skiptime";
    private static final SkipTimeManager INSTANCE = new SkipTimeManager();

    private SkipTimeManager() {
    }

    public static SkipTimeManager getInstance() {
        return INSTANCE;
    }

    public long getHeadSkipTime(long id) {
        return ConfigPrefs.getLong(SECTION, "head_" + id, 0L);
    }

    public long getTailSkipTime(long id) {
        return ConfigPrefs.getLong(SECTION, "tail_" + id, 0L);
    }

    /** Saves both times of an id; type is the kind of content (0 audiobook). */
    public void saveSkipTime(int type, long id, long head, long tail) {
        ConfigPrefs.setInt(SECTION, "type_" + id, type, false);
        ConfigPrefs.setLong(SECTION, "head_" + id, Math.max(0L, head), false);
        ConfigPrefs.setLong(SECTION, "tail_" + id, Math.max(0L, tail), false);
    }
}
