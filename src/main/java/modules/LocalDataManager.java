package modules;

import changting.ChangTingPlayer;
import db.ChapterDao;

/** The audiobook parts kept on the device: chapter downloads, play history and the player. */
public final class LocalDataManager {
    private static final ChapterDownloadManager DOWNLOADS = new ChapterDownloadManager();

    private LocalDataManager() {
    }

    public static ChapterDownloadManager getDownloadManager() {
        return DOWNLOADS;
    }

    public static ChapterDao getHistoryManager() {
        return ChapterDao.getInstance();
    }

    public static ChangTingPlayer getPlayControl() {
        return ChangTingPlayer.getInstance();
    }
}
