package playcontrol;

import android.text.TextUtils;

import java.io.File;

import cn.zenrevik.base.bean.Music;

final class KaraokeUtils {
    private KaraokeUtils() {
    }

    /** True when the song has no file of its own on this device. */
    static boolean noLocalFile(Music music) {
        return music == null || TextUtils.isEmpty(music.filePath) || !new File(music.filePath).exists();
    }
}
