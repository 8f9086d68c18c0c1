package player;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.mod.download.DownloadState;
import download.DownloadTask;
import m3.EventCenter;
import m3.MessageTypes;
import model.JsonResult;
import n3.DownloadObserver;
import net.HttpClient;
import org.json.JSONObject;
import vip.VipManager;

/**
 * Downloads songs into the app's music folder. A song downloads from its {@code filePath} when
 * that is an http(s) address, a catalogue song from the address the server gives for it in the
 * picked quality (/api/music/url), a song only in the cloud drive from its drive copy; a song that
 * already has a local file is finished at once; any other song fails (there is no address to
 * download from). Finished songs go to the {@link ListType#LIST_DOWNLOAD_FINISHED} list.
 * <p>
 * Observers ({@link DownloadObserver} on {@link MessageTypes#DOWNLOAD}) hear onDownloadError with
 * the result of each request: 0 started, -1 already downloading, -2 already downloaded, -4 failed
 * (with a message), and, before anything is fetched, -5 a VIP song for a user without VIP, 110 a
 * 至臻-tier quality (Dolby and 至臻) for a user without SVIP, -9 another paid quality (above high
 * quality) for a user without VIP; and onTaskStart / onTaskChanged / onTaskCountChanged as tasks
 * move. Each change also reaches {@link n3.DownloadListener}s as progress, with the song's rid as message id.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    /** Observers hear of progress each time this many more bytes have come. */
    private static final long PROGRESS_STEP = 64 * 1024;

    private final ListManager listManager;
    private final List<DownloadTask> tasks = new ArrayList<>();

    DownloadManager(ListManager listManager) {
        this.listManager = listManager;
    }

    /** Queues a download of the song at the quality; notify is kept for callers' signature. */
    public DownloadTask addTask(final Music music, MusicQuality quality, boolean notify) {
        if (music == null) {
            return null;
        }
        if (listManager.getMusics(ListType.LIST_DOWNLOAD_FINISHED.getId()).contains(music)) {
            result(music, -2, "already downloaded");
            return null;
        }
        int refused = payCheck(music, quality);
        if (refused != 0) {
            result(music, refused, "");
            return null;
        }
        final DownloadTask task;
        synchronized (tasks) {
            for (DownloadTask t : tasks) {
                if (music.equals(t.music) && t.state != DownloadState.Failed && t.state != DownloadState.Finished) {
                    result(music, -1, "already downloading");
                    return t;
                }
            }
            task = new DownloadTask(music, quality);
            tasks.add(task);
        }
        countChanged();
        String source = music.filePath;
        if (!TextUtils.isEmpty(source) && new File(source).isFile()) {
            task.savePath = source;
            finish(task);
            return task;
        }
        result(music, 0, "");
        KwThreadPool.runBackground(new Runnable() {
            @Override
            public void run() {
                String url = downloadUrl(task);
                if (url == null) {
                    failTask(task, DownloadDelegate.ErrorCode.NO_URL, KwApp.getInstance().getString(R.string.download_no_url, music.name));
                } else {
                    download(task, url);
                }
            }
        });
        return task;
    }

    /** The code refusing a download the user has not paid for (see the class comment), 0 when it may go on. */
    private static int payCheck(Music music, MusicQuality quality) {
        if (music.isVipOnly() && !VipManager.isVip()) {
            return -5;
        }
        if (quality != null && quality.ordinal() >= MusicQuality.DB.ordinal() && !VipManager.isSuperVip()) {
            return 110;
        }
        if (quality != null && !music.hasQualityRight(quality) && !VipManager.isVip()) {
            return -9;
        }
        return 0;
    }

    /** Downloads the song in whatever quality its source has. */
    public DownloadTask download(Music music) {
        return addTask(music, null, true);
    }

    /** A copy of all tasks, oldest first. */
    public List<DownloadTask> getTasks() {
        synchronized (tasks) {
            return new ArrayList<>(tasks);
        }
    }

    /**
     * An http(s) filePath, else the server's address of an online song in the task's quality, else
     * the drive copy of a cloud song, else null. Blocks: runs off the main thread.
     */
    private static String downloadUrl(DownloadTask task) {
        Music music = task.music;
        String source = music.filePath;
        if (!TextUtils.isEmpty(source) && (source.startsWith("http://") || source.startsWith("https://"))) {
            return source;
        }
        if (music.rid <= 0) {
            return music.isCloudMusic() ? AppPlayer.getCloudControl().fetchCloudPath(music) : null;
        }
        JsonResult<String> address = HttpClient.execute(HttpClient.buildUrl("/api/music/url", HttpClient.params("rid", music.rid,
                "quality", task.quality == null ? null : task.quality.name())), data -> ((JSONObject) data).optString("url"));
        return address.isSuccess() && !TextUtils.isEmpty(address.getData()) ? address.getData() : null;
    }

    private void download(DownloadTask task, String url) {
        File dir = downloadDir();
        if (dir == null || (!dir.mkdirs() && !dir.isDirectory())) {
            failTask(task, DownloadDelegate.ErrorCode.NO_SDCARD, KwApp.getInstance().getString(R.string.download_no_folder));
            return;
        }
        String fileName = (TextUtils.isEmpty(task.music.name) ? "music" : task.music.name.replaceAll("[\\\\/:*?\"<>|]", "_"))
                + "_" + Math.abs(url.hashCode());
        File target = new File(dir, fileName);
        task.savePath = target.getAbsolutePath();
        task.state = DownloadState.Downloading;
        started(task);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            task.total = Math.max(0, connection.getContentLengthLong());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    long before = task.progress;
                    task.progress += read;
                    if (before / PROGRESS_STEP != task.progress / PROGRESS_STEP) {
                        changed(task);
                    }
                }
            }
            finish(task);
        } catch (Exception e) {
            Log.w(TAG, "download failed " + url, e);
            if (!target.delete()) {
                Log.w(TAG, "cannot remove partial file " + target);
            }
            failTask(task, DownloadDelegate.ErrorCode.NET_ERROR, KwApp.getInstance().getString(R.string.download_failed, e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private File downloadDir() {
        Context context = KwApp.getInstance();
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        return dir != null ? dir : new File(context.getFilesDir(), "music");
    }

    private void finish(DownloadTask task) {
        Music music = task.music;
        music.filePath = task.savePath;
        music.downloaded = true;
        if (task.quality != null) {
            music.downQuality = task.quality;
        }
        task.state = DownloadState.Finished;
        listManager.insertMusic(ListType.LIST_DOWNLOAD_FINISHED.getId(), music, 0);
        changed(task);
        countChanged();
    }

    private void failTask(DownloadTask task, DownloadDelegate.ErrorCode code, String message) {
        task.error = code;
        task.state = DownloadState.Failed;
        result(task.music, -4, message);
        changed(task);
        countChanged();
    }

    private int activeCount() {
        int count = 0;
        synchronized (tasks) {
            for (DownloadTask t : tasks) {
                if (t.state == DownloadState.Waiting || t.state == DownloadState.Downloading) {
                    count++;
                }
            }
        }
        return count;
    }

    private static void result(final Music music, final int code, final String message) {
        EventCenter.getInstance().notifyObservers(MessageTypes.DOWNLOAD, new EventCenter.ObserverRunner<DownloadObserver>() {
            @Override
            public void call() {
                ob.onDownloadError(music, code, message);
            }
        });
    }

    private static void started(final DownloadTask task) {
        EventCenter.getInstance().notifyObservers(MessageTypes.DOWNLOAD, new EventCenter.ObserverRunner<DownloadObserver>() {
            @Override
            public void call() {
                ob.onTaskStart(task);
            }
        });
    }

    private static void changed(final DownloadTask task) {
        EventCenter.getInstance().notifyObservers(MessageTypes.DOWNLOAD, new EventCenter.ObserverRunner<DownloadObserver>() {
            @Override
            public void call() {
                ob.onTaskChanged(task);
            }
        });
        EventCenter.getInstance().notifyObservers(MessageTypes.DOWNLOAD, new EventCenter.ObserverRunner<n3.DownloadListener>() {
            @Override
            public void call() {
                ob.onDownloadProgress((int) task.music.rid, false, task.progress, task.total, 0);
            }
        });
    }

    private void countChanged() {
        final int count = activeCount();
        EventCenter.getInstance().notifyObservers(MessageTypes.DOWNLOAD, new EventCenter.ObserverRunner<DownloadObserver>() {
            @Override
            public void call() {
                ob.onTaskCountChanged(count);
            }
        });
    }
}
