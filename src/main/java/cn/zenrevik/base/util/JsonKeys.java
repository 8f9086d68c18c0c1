package cn.zenrevik.base.util;

/**
 * Keys of the JSON page arguments.
 */
public final class JsonKeys {
    public static final String TAB_INDEX = "tab_index";

    private JsonKeys() {
    }
}
