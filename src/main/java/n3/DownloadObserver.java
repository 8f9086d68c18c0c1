package n3;

import cn.zenrevik.base.bean.Music;
import download.DownloadTask;

/**
 * Music download manager observer ({@code m3.MessageTypes.DOWNLOAD}). Every callback does nothing
 * by default. A task change is passed on from onTaskChanged to onTaskStateChanged to
 * onDownloadStateChanged, so an observer may override whichever of the three it uses.
 */
public interface DownloadObserver {
    default void onTaskChanged(DownloadTask task) {
        onTaskStateChanged(task);
    }

    default void onTaskStateChanged(DownloadTask task) {
        onDownloadStateChanged(task);
    }

    default void onDownloadStateChanged(DownloadTask task) {
    }

    default void onTaskStart(DownloadTask task) {
    }

    default void onTaskCountChanged(int totalCount) {
    }

    /** A download could not start or failed; state is the manager's result code. */
    default void onDownloadError(Music music, int state, String msg) {
    }
}
