package cn.zenrevik.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage volumes to scan for music, and free-space checks. The volume list is cached until
 * {@link #dirsCached} is reset (e.g. when a device is mounted).
 */
public final class StorageUtils {
    /** Space that must stay free for a download or cache write. */
    public static final long MIN_FREE_BYTES = 50L * 1024 * 1024;
    public static volatile boolean dirsCached = false;
    private static List<File> cachedDirs = new ArrayList<>();

    private StorageUtils() {
    }

    /** The root of each mounted storage volume (primary storage first). */
    public static synchronized List<File> getStorageDirs() {
        if (dirsCached) {
            return new ArrayList<>(cachedDirs);
        }
        List<File> dirs = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null) {
            dirs.add(primary);
        }
        Context ctx = AppUtils.getContext();
        if (ctx != null) {
            File[] appDirs = ctx.getExternalFilesDirs(null);
            if (appDirs != null) {
                for (File appDir : appDirs) {
                    File root = volumeRoot(appDir);
                    if (root != null && !contains(dirs, root)) {
                        dirs.add(root);
                    }
                }
            }
        }
        cachedDirs = dirs;
        dirsCached = true;
        return new ArrayList<>(dirs);
    }

    /** ".../Android/data/<pkg>/files" -> the volume root in front of "/Android/". */
    private static File volumeRoot(File appDir) {
        if (appDir == null) {
            return null;
        }
        String path = appDir.getAbsolutePath();
        int i = path.indexOf("/Android/");
        return i > 0 ? new File(path.substring(0, i)) : null;
    }

    private static boolean contains(List<File> dirs, File f) {
        for (File d : dirs) {
            if (d.getAbsolutePath().equals(f.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the app's storage has at least {@link #MIN_FREE_BYTES} free. */
    public static boolean hasEnoughSpace() {
        File root = DirUtils.getRootDir();
        if (root == null) {
            return false;
        }
        return root.getUsableSpace() >= MIN_FREE_BYTES;
    }
}
