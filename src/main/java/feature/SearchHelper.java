package feature;

/**
 * Search input rules of the customisation layer.
 */
public class SearchHelper {

    private static final SearchHelper INSTANCE = new SearchHelper();

    protected SearchHelper() {
    }

    public static SearchHelper getInstance() {
        return INSTANCE;
    }

    /** The keyword trimmed with inner runs of white space made single spaces; "" for null. */
    public String normalizeKeyword(String keyword) {
        if (keyword == null) {
            return "";
        }
        return keyword.trim().replaceAll("\\s+", " ");
    }

    public boolean isValidKeyword(String keyword) {
        return !normalizeKeyword(keyword).isEmpty();
    }
}
