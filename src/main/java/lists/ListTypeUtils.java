package lists;

import cn.zenrevik.base.bean.ListType;

/**
 * Groups of list types.
 */
public final class ListTypeUtils {

    private ListTypeUtils() {
    }

    /** Lists of songs on this device (all local songs, by artist, by disk, by folder). */
    public static boolean isLocalType(ListType type) {
        return type == ListType.LIST_LOCAL_ALL
                || type == ListType.LIST_LOCAL_ARTIST
                || type == ListType.LIST_LOCAL_DISK
                || type == ListType.LIST_LOCAL_PATH;
    }
}
