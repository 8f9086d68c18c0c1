package scan;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.localmusic.ScanOptions;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.thread.KwThreadPool;
import player.ListManager;

/**
 * Walks folders for audio files on a background thread and turns new ones into songs (title,
 * artist and album from the file's tags, the file name when it has no title). Files already in the
 * local library are counted but not reported again. One scan runs at a time; listener callbacks
 * come on the main thread.
 */
public class MusicScanner {

    private static final String TAG = "MusicScanner";
    private static final int PROGRESS_EVERY = 20;

    public interface ScanListener {
        void onScanProgress(boolean isSucc, int totalSize, int scanSize, ArrayList<Music> scanMusics);

        void onScanStart();

        void onScanFinished(boolean isCanceled, int totalScanMusic, int count, ArrayList<Music> increMusics);
    }

    private final ListManager listManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean scanning;
    private volatile boolean canceled;

    public MusicScanner(ListManager listManager) {
        this.listManager = listManager;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void cancelScan() {
        canceled = true;
    }

    /**
     * Starts a scan of the paths (sub-folders too when recursive). False when a scan is already
     * running.
     */
    public synchronized boolean startScan(final List<String> paths, final boolean recursive,
                                          final ScanListener listener, ScanOptions options) {
        if (scanning) {
            return false;
        }
        scanning = true;
        canceled = false;
        final ScanOptions opts = options != null ? options : ScanOptions.getDefault();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onScanStart();
                }
            }
        });
        KwThreadPool.runBackground(new Runnable() {
            @Override
            public void run() {
                scan(paths, recursive, listener, opts);
            }
        });
        return true;
    }

    private void scan(List<String> paths, boolean recursive, final ScanListener listener, ScanOptions options) {
        Set<String> known = new HashSet<>();
        for (Music music : listManager.getMusics(ListType.LIST_LOCAL_ALL.getId())) {
            if (!TextUtils.isEmpty(music.filePath)) {
                known.add(music.filePath);
            }
        }
        List<File> files = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    collect(new File(path), recursive ? options.getMaxDepth() : 0, options, files);
                }
            }
        }
        final ArrayList<Music> found = new ArrayList<>();
        final int total = files.size();
        int done = 0;
        for (File file : files) {
            if (canceled) {
                break;
            }
            done++;
            String path = file.getAbsolutePath();
            if (!known.contains(path)) {
                known.add(path);
                found.add(toMusic(file));
            }
            if (done % PROGRESS_EVERY == 0 && listener != null) {
                final int scanned = done;
                final ArrayList<Music> soFar = new ArrayList<>(found);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScanProgress(true, total, scanned, soFar);
                    }
                });
            }
        }
        final boolean wasCanceled = canceled;
        final int scanned = done;
        post(new Runnable() {
            @Override
            public void run() {
                scanning = false;
                if (listener != null) {
                    listener.onScanFinished(wasCanceled, scanned, found.size(), found);
                }
            }
        });
    }

    private void collect(File dir, int depth, ScanOptions options, List<File> out) {
        if (canceled || dir == null || !dir.canRead()) {
            return;
        }
        if (dir.isFile()) {
            if (options.accepts(dir.getName(), dir.length())) {
                out.add(dir);
            }
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (depth > 0) {
                    collect(child, depth - 1, options, out);
                }
            } else if (options.accepts(child.getName(), child.length())) {
                out.add(child);
            }
        }
    }

    /** A song read from the file: its tags, or its file name when it has none. */
    public static Music toMusic(File file) {
        Music music = new Music();
        music.filePath = file.getAbsolutePath();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        music.name = dot > 0 ? name.substring(0, dot) : name;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(music.filePath);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (!TextUtils.isEmpty(title)) {
                music.name = title;
            }
            music.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            music.album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration)) {
                music.duration = (int) (Long.parseLong(duration) / 1000);
            }
        } catch (Exception e) {
            Log.d(TAG, "no tags for " + music.filePath + ": " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
        return music;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
