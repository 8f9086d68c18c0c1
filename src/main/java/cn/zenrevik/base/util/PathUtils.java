package cn.zenrevik.base.util;

import android.os.Environment;

/**
 * Path spelling: "/sdcard" style aliases are rewritten to the real external storage root so that
 * paths from broadcasts and from the media store compare equal.
 */
public final class PathUtils {
    private static final String[] ALIASES = {"/sdcard", "/mnt/sdcard", "/storage/self/primary"};

    private PathUtils() {
    }

    public static String convertPath(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (String alias : ALIASES) {
            if (path.equals(alias) || path.startsWith(alias + "/")) {
                return root + path.substring(alias.length());
            }
        }
        return path;
    }

    /** True when filePath lies inside the folder dir (both converted first); false for an empty dir. */
    public static boolean matchPath(String dir, String filePath) {
        if (dir == null || dir.isEmpty() || filePath == null) {
            return false;
        }
        String d = convertPath(dir);
        String f = convertPath(filePath);
        if (d.endsWith("/")) {
            return f.startsWith(d);
        }
        return f.equals(d) || f.startsWith(d + "/");
    }
}
