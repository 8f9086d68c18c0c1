package cn.zenrevik.base.util;

import android.content.Context;

import java.io.File;

/**
 * App storage folders under the app's external files dir (or its internal files dir when there
 * is no external storage). Each returned path ends with '/', and the folder is created on demand.
 */
public final class DirUtils {
    public static final int DIR_ROOT = 0;
    public static final int DIR_CACHE = 1;
    public static final int DIR_DOWNLOAD = 2;
    public static final int DIR_LYRICS = 3;
    public static final int DIR_LOG = 4;

    private DirUtils() {
    }

    public static File getRootDir() {
        Context ctx = AppUtils.getContext();
        if (ctx == null) {
            return null;
        }
        File root = ctx.getExternalFilesDir(null);
        return root != null ? root : ctx.getFilesDir();
    }

    public static String getDir(int type) {
        File root = getRootDir();
        if (root == null) {
            return null;
        }
        File dir;
        switch (type) {
            case DIR_CACHE:
                dir = new File(root, "cache");
                break;
            case DIR_DOWNLOAD:
                dir = new File(root, "download");
                break;
            case DIR_LYRICS:
                dir = new File(root, "lyrics");
                break;
            case DIR_LOG:
                dir = new File(root, "log");
                break;
            default:
                dir = root;
                break;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
