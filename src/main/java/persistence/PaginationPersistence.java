package persistence;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import config.ConfigPrefs;
import paging.PaginationSource;

/** Keeps the play queue's pagination (session id, next page, size, processor data) across restarts. */
public final class PaginationPersistence {

    /** Prepares each loaded page before it joins the queue, and saves itself as text. */
    public interface DataProcessor {
        void process(KwList<Music> list);

        String saveToLocal();
    }

    private static final String FILE = "playlist_pagination";

    private PaginationPersistence() {
    }

    /** Saves the pagination; null (a queue without paging) forgets the saved one. */
    public static void save(Pagination pagination) {
        if (pagination == null || pagination.isLastPage()) {
            ConfigPrefs.setString(FILE, "session", "", false);
            return;
        }
        ConfigPrefs.setString(FILE, "session", pagination.getSessionId(), false);
        ConfigPrefs.setInt(FILE, "page", pagination.getPageIndex(), false);
        ConfigPrefs.setInt(FILE, "size", pagination.getPageSize(), false);
        ConfigPrefs.setString(FILE, "processor", pagination.getProcessorData(), false);
    }

    /** The saved pagination rebuilt by the source, or null. */
    public static Pagination restore(PaginationSource source) {
        String session = ConfigPrefs.getString(FILE, "session", "");
        if (source == null || session == null || session.isEmpty()) {
            return null;
        }
        return source.createPagination(session, ConfigPrefs.getInt(FILE, "page", 0),
                ConfigPrefs.getInt(FILE, "size", 0), 0, ConfigPrefs.getString(FILE, "processor", ""));
    }
}
