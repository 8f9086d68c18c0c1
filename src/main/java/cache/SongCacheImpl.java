package cache;

import android.content.Context;
import android.util.Log;

import java.io.File;

import feature.SongCache;

/**
 * The song cache folder ("song_cache" in the app's cache directory), created by {@link #init}.
 */
public class SongCacheImpl implements SongCache {

    private static final SongCacheImpl INSTANCE = new SongCacheImpl();

    private volatile File cacheDir;

    private SongCacheImpl() {
    }

    public static SongCacheImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "song_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w("SongCacheImpl", "cannot create " + dir);
            return;
        }
        cacheDir = dir;
    }

    /** The cache folder, or null before {@link #init}. */
    public File getCacheDir() {
        return cacheDir;
    }

    /** Bytes used by the cached files. */
    public long getCacheSize() {
        File dir = cacheDir;
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
