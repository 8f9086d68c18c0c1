package cn.zenrevik.base.util;

import java.io.File;

/**
 * File checks.
 */
public final class KwFileUtils {
    private KwFileUtils() {
    }

    /** True for a path naming an existing regular file. */
    public static boolean fileExists(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File f = new File(path);
        return f.exists() && f.isFile();
    }
}
