package cn.zenrevik.base.util;

import android.util.Log;

import app.localmusic.ToastUtils;
import cn.zenrevik.base.bean.Music;

/**
 * Tells the user about failed downloads.
 */
public final class DownloadFailUtils {
    private static final String TAG = "DownloadFail";

    private DownloadFailUtils() {
    }

    /** A download that failed; {@code silent} only logs it. */
    public static void handleFailure(Music music, boolean silent) {
        String name = music == null ? "" : music.name;
        Log.w(TAG, "download failed: " + name);
        if (!silent) {
            ToastUtils.show(IntParser.format("《%s》下载失败，请稍后重试", name));
        }
    }

    /** A download that stopped on a storage or file error. */
    public static void handleError(Music music) {
        String name = music == null ? "" : music.name;
        Log.w(TAG, "download error: " + name);
        if (!StorageUtils.hasEnoughSpace()) {
            ToastUtils.show("存储空间不足，下载失败");
        } else {
            ToastUtils.show(IntParser.format("《%s》下载出错", name));
        }
    }
}
