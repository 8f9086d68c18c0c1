package b3;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.bean.SorterValueBean;

/** Parameters of the books-of-a-sub-category request. */
public class SubClassifyRequest {
    private long categoryId;
    private long id;
    private List<?> filters = new ArrayList<>();
    private SorterValueBean sorter;
    private int page;
    private int pageSize;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<?> getFilters() {
        return filters;
    }

    public void setFilters(List<?> filters) {
        this.filters = filters;
    }

    public SorterValueBean getSorter() {
        return sorter;
    }

    public void setSorter(SorterValueBean sorter) {
        this.sorter = sorter;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
