package cn.zenrevik.base.util;

import java.util.Locale;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import player.AppPlayer;

/**
 * Which sound quality is set, which one a track really plays in, and which one a local file has.
 * Qualities are passed as {@link MusicQuality} ordinals.
 */
public final class MusicQualityHelper {
    private MusicQualityHelper() {
    }

    /** The quality chosen in the settings. */
    public static MusicQuality getSettingQuality() {
        return QualityUtils.toMusicQuality(AppPlayer.getQualityController().getQuality());
    }

    /**
     * A track with a local file plays that file's quality; an online track plays the best
     * resource it has at or below the setting, or the setting when it lists no resources.
     */
    public static int getRealPlayQuality(Music music) {
        MusicQuality setting = getSettingQuality();
        if (music == null) {
            return setting.ordinal();
        }
        if (KwFileUtils.fileExists(music.filePath)) {
            return getLocalFileQuality(music);
        }
        NetResource best = music.getBestResource(setting);
        if (best != null && best.quality != null) {
            return best.quality.ordinal();
        }
        return setting.ordinal();
    }

    /**
     * The recorded download quality, else a guess from the file type: lossless containers are
     * LOSSLESS, mp3 HIGHQUALITY, anything else FLUENT.
     */
    public static int getLocalFileQuality(Music music) {
        if (music == null) {
            return MusicQuality.FLUENT.ordinal();
        }
        if (music.downQuality != null) {
            return music.downQuality.ordinal();
        }
        String path = music.filePath == null ? "" : music.filePath.toLowerCase(Locale.ROOT);
        if (path.endsWith(".flac") || path.endsWith(".ape") || path.endsWith(".wav")) {
            return MusicQuality.LOSSLESS.ordinal();
        }
        if (path.endsWith(".mp3")) {
            return MusicQuality.HIGHQUALITY.ordinal();
        }
        return MusicQuality.FLUENT.ordinal();
    }
}
