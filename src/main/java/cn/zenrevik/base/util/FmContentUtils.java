package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.bean.PlayContent;

/**
 * Builds the play-content descriptor for an FM channel (content type 5).
 */
public final class FmContentUtils {
    public static final int TYPE_FM = 5;

    private FmContentUtils() {
    }

    public static PlayContent toPlayContent(FMContent fm) {
        if (fm == null) {
            return null;
        }
        PlayContent content = new PlayContent();
        content.contentType = TYPE_FM;
        return content;
    }
}
