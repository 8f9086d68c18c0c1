package cn.zenrevik.mod.pagination.playlist;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import network.LoadListener;
import paging.PaginationListener;
import persistence.PaginationPersistence;
import request.PageRequest;

/**
 * The paging of one play-queue source (album, billboard, singer, song list): the next page to
 * load, the page size and how a page is fetched. A page shorter than the page size, an empty page
 * or one that reaches the total is the last: no further page is loaded after it.
 */
public class Pagination {

    /** Fetches one page of songs. */
    public interface PageFetcher {
        PageRequest fetch(int page, int size, LoadListener<KwList<Music>> listener);
    }

    /** Receives the songs of a loaded page. */
    public interface PageCallback {
        void onPage(List<Music> musics);
    }

    private final String sessionId;
    private final int pageSize;
    private final PageFetcher fetcher;
    private final PaginationPersistence.DataProcessor processor;
    private int pageIndex;
    private boolean lastPage;
    private boolean loading;

    private Pagination(String sessionId, int pageIndex, int pageSize, PageFetcher fetcher,
                       PaginationPersistence.DataProcessor processor) {
        this.sessionId = sessionId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.fetcher = fetcher;
        this.processor = processor;
    }

    /** pageIndex is the next page to load (the pages before it are in the queue already). */
    public static Pagination create(String sessionId, int pageIndex, int pageSize, PageFetcher fetcher,
                                    PaginationPersistence.DataProcessor processor) {
        return new Pagination(sessionId, pageIndex, pageSize, fetcher, processor);
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public boolean isLoading() {
        return loading;
    }

    /** What the processor saves to rebuild itself ("" without one). */
    public String getProcessorData() {
        return processor == null ? "" : processor.saveToLocal();
    }

    /** Loads the next page; false (and nothing loads) after the last page or while a page loads. */
    public boolean loadNext(final PaginationListener listener, final PageCallback callback) {
        if (lastPage || loading) {
            return false;
        }
        loading = true;
        final int page = pageIndex;
        if (listener != null) {
            listener.onPageLoadStart(sessionId, page);
        }
        fetcher.fetch(page, pageSize, result -> {
            loading = false;
            KwList<Music> data = result.isSuccess() ? result.getData() : null;
            if (data == null) {
                if (listener != null) {
                    listener.onPageLoadFinished(sessionId, page, false, 0, 0, lastPage);
                }
                return;
            }
            if (processor != null) {
                processor.process(data);
            }
            List<Music> musics = data.getList() == null ? new ArrayList<>() : data.getList();
            pageIndex = page + 1;
            lastPage = musics.size() < pageSize || (data.getTotal() > 0 && (long) pageIndex * pageSize >= data.getTotal());
            callback.onPage(musics);
            if (listener != null) {
                listener.onPageLoadFinished(sessionId, page, true, musics.size(), data.getTotal(), lastPage);
            }
        });
        return true;
    }
}
