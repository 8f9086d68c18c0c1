package search;

/** The context of one search, stamped on its results: keyword, mode, search number and result count asked. */
public class SearchParams {
    private final String keyword;
    private final String mode;
    private final String searchNo;
    private final String snum;

    public SearchParams(String keyword, String mode, String searchNo, String snum) {
        this.keyword = keyword;
        this.mode = mode;
        this.searchNo = searchNo;
        this.snum = snum;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getMode() {
        return mode;
    }

    public String getSearchNo() {
        return searchNo;
    }

    public String getSnum() {
        return snum;
    }
}
