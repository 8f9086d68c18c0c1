package modules;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.ChargeUtil;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import d3.ChapterPlayTask;
import i2.ListenerRegistry;
import i2.ObserverIds;
import j2.DownloadStateObserver;
import m3.EventCenter;
import messaging.DownloadEvents;
import messaging.DownloadManager;
import model.JsonResult;
import net.HttpClient;
import cn.zenrevik.mod.cache.CacheInfo;
import r2.LocalBookDatabase;
import u2.DownloadTask;

/**
 * Chapter downloads: a chapter's file (the address the server gives for it) is fetched into the
 * chapters cache folder ({@link #fileOf}), then the chapter goes into the local store
 * ({@link LocalBookDatabase}). A chapter passes the charge check first: a charged chapter the user
 * may not play fails with code -5, a failed fetch with -1. Observers ({@link DownloadStateObserver}
 * on the audiobook bus and in the listener registry) hear each task added and each state change,
 * and onChapterUpdated with the result code (0 downloaded).
 */
public final class ChapterDownloadManager {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_NEED_PAY = -5;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<Long, DownloadTask> tasks = new HashMap<>();

    ChapterDownloadManager() {
    }

    /** The running or failed task of a chapter, else its downloaded one, else null. */
    public DownloadTask findTask(long rid) {
        DownloadTask task = tasks.get(rid);
        return task != null ? task : findDownloadedTask(rid);
    }

    public DownloadTask findDownloadedTask(long rid) {
        ChapterBean chapter = LocalBookDatabase.getInstance().findChapter(rid);
        if (chapter == null) {
            return null;
        }
        DownloadTask task = new DownloadTask(chapter.mBookId, rid);
        task.status = DownloadState.Finished;
        return task;
    }

    public void addTask(BookBean book, ChapterBean chapter, boolean notify) {
        DownloadTask task = new DownloadTask(book.mBookId, chapter.mRid);
        tasks.put(chapter.mRid, task);
        if (notify) {
            send(ob -> ob.onTaskAdded(task));
        }
        ChargeUtil.checkCharge(new ChapterPlayTask(book, Collections.singletonList(chapter)) {
            @Override
            public void onChaptersPrepared(List<ChapterBean> chapterBeans) {
            }

            @Override
            public void onChargeRequired() {
                finish(task, chapter, DownloadState.Failed, RESULT_NEED_PAY, "charged chapter", notify);
            }

            @Override
            public void onPlayError(PlayDelegate.ErrorCode errorCode) {
                finish(task, chapter, DownloadState.Failed, RESULT_FAILED, "charge check failed", notify);
            }

            @Override
            public void onChargeSuccess(List<ChapterBean> chapterBeans) {
                task.status = DownloadState.Downloading;
                KwThreadPool.runBackground(() -> {
                    boolean fetched = fetch(chapter.mRid);
                    MAIN.post(() -> {
                        if (fetched) {
                            LocalBookDatabase.getInstance().insertChapter(book, chapter);
                            tasks.remove(chapter.mRid);
                            finish(task, chapter, DownloadState.Finished, RESULT_OK, null, notify);
                        } else {
                            finish(task, chapter, DownloadState.Failed, RESULT_FAILED, "download failed", notify);
                        }
                    });
                });
            }
        }, false);
    }

    /** The downloaded file of a chapter, in the chapters cache folder. */
    public static File fileOf(long rid) {
        return new File(CacheInfo.folder(CacheInfo.TYPE_CHAPTER), String.valueOf(rid));
    }

    /** Fetches the chapter's file from the address the server gives for it; false when that fails. */
    private static boolean fetch(long rid) {
        JsonResult<String> address = HttpClient.execute(HttpClient.buildUrl("/api/book/chapter/url", HttpClient.params("rid", rid)),
                data -> ((JSONObject) data).optString("url"));
        if (!address.isSuccess()) {
            return false;
        }
        try {
            HttpClient.download(address.getData(), fileOf(rid));
            return true;
        } catch (IOException e) {
            Log.w("ChapterDownloadManager", "cannot download chapter " + rid, e);
            return false;
        }
    }

    public void retryTask(DownloadTask task, boolean notify, BookBean book, ChapterBean chapter) {
        tasks.remove(task.chapterId);
        addTask(book, chapter, notify);
    }

    /** Deletes a downloaded chapter; false when it was not downloaded. */
    public boolean deleteTask(DownloadTask task) {
        ChapterBean chapter = LocalBookDatabase.getInstance().findChapter(task.chapterId);
        if (chapter == null || !LocalBookDatabase.getInstance().deleteChapter(chapter)) {
            return false;
        }
        if (!fileOf(chapter.mRid).delete()) {
            Log.w("ChapterDownloadManager", "cannot delete the file of chapter " + chapter.mRid);
        }
        send(ob -> ob.onTaskListChanged(Collections.emptyList()));
        return true;
    }

    private void finish(DownloadTask task, ChapterBean chapter, DownloadState state, int code, String msg, boolean notify) {
        task.status = state;
        if (notify) {
            send(ob -> ob.onTaskStatusChanged(task));
            send(ob -> ob.onChapterUpdated(chapter, code, msg));
        }
    }

    private interface Event {
        void send(DownloadStateObserver observer);
    }

    private static void send(Event event) {
        EventCenter.ObserverRunner<DownloadStateObserver> runner = new EventCenter.ObserverRunner<DownloadStateObserver>() {
            @Override
            public void call() {
                event.send(ob);
            }
        };
        DownloadManager.getInstance().notifyObservers(DownloadEvents.DOWNLOAD, runner);
        ListenerRegistry.getInstance().notifyObservers(ObserverIds.DOWNLOAD_STATE, runner);
    }
}
