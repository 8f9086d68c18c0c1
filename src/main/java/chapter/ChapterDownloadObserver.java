package chapter;

import java.util.List;

import cn.zenrevik.bean.ChapterBean;
import download.DownloadTask;

/** Book chapter download tasks ({@code modmgr.ObserverIds.CHAPTER_DOWNLOAD}). */
public interface ChapterDownloadObserver {
    void onTaskFinished(DownloadTask item);

    void onTaskDeleted(DownloadTask item);

    void onTaskUpdated(DownloadTask item);

    void onChapterFailed(ChapterBean item, int requestId, String msg);

    void onTasksDeleted(List<DownloadTask> items);
}
