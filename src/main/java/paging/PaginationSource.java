package paging;

import cn.zenrevik.mod.pagination.playlist.Pagination;

/** Rebuilds a saved pagination from its session id; null when the id is not one of its own. */
public interface PaginationSource {
    Pagination createPagination(String sessionId, int pageIndex, int pageSize, int flags, String processorData);

    Pagination createPaginationDefault(String sessionId, int pageIndex, int pageSize, int flags);
}
