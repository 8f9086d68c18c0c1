package u2;

import cn.zenrevik.changtingkit.mgr.download.DownloadState;

/**
 * One audiobook chapter download as the chapter download manager reports it: its state and, when
 * it failed, the reason (a {@code cn.zenrevik.mod.download.DownloadDelegate.ErrorCode} or another
 * error object).
 */
public class DownloadTask {

    public long chapterId;
    public long bookId;
    public volatile DownloadState status = DownloadState.Waiting;
    public volatile Object error;

    public DownloadTask() {
    }

    public DownloadTask(long bookId, long chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }
}
