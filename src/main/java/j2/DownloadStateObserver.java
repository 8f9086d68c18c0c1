package j2;

import java.util.List;

import cn.zenrevik.bean.ChapterBean;
import u2.DownloadTask;

/** Audiobook download state observer ({@code i2.ObserverIds.DOWNLOAD_STATE}). */
public interface DownloadStateObserver {
    void onChapterUpdated(ChapterBean chapter, int state, String failMsg);

    void onTaskAdded(DownloadTask task);

    void onTaskListChanged(List<DownloadTask> tasks);

    void onTaskFinished(DownloadTask task);

    void onTaskStatusChanged(DownloadTask task);
}
