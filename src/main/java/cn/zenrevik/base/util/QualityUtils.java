package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.MusicQuality;

/**
 * Conversions between quality ordinals and {@link MusicQuality}.
 */
public final class QualityUtils {
    private QualityUtils() {
    }

    /** The quality with this ordinal, clamped into the enum's range. */
    public static MusicQuality toMusicQuality(int ordinal) {
        MusicQuality[] all = MusicQuality.values();
        if (ordinal < 0) {
            return all[0];
        }
        return ordinal >= all.length ? all[all.length - 1] : all[ordinal];
    }
}
