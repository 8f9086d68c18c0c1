package cn.zenrevik.base.bean;

/**
 * Kinds of music lists: each has an id (e.g. "local.all") and the name its list is stored under,
 * which is the id except for the favourite list ("我喜欢听") and the recent list ("最近播放").
 */
public enum ListType {
    LIST_LOCAL_ALL("local.all", "local.all", 0),
    LIST_LOCAL_ARTIST("local.artist", "local.artist", 0),
    LIST_LOCAL_DISK("local.disk", "local.disk", 0),
    LIST_LOCAL_PATH("local.path", "local.path", 0),
    LIST_DOWNLOAD_FINISHED("list.download.finished", "list.download.finished", 0),
    LIST_MY_FAVORITE("list.favorite", "我喜欢听", 0),
    LIST_RADIO("list.radio", "list.radio", 0),
    LIST_RECENTLY_PLAY("list.recently", "最近播放", 100),
    LIST_TEMPORARY("list.temporary", "list.temporary", 0),
    LIST_USER_CREATE("list.user.create", "list.user.create", 0);

    private final String id;
    private final String listName;
    private final int maxSize;

    ListType(String id, String listName, int maxSize) {
        this.id = id;
        this.listName = listName;
        this.maxSize = maxSize;
    }

    public String getId() {
        return id;
    }

    /** The name the list is stored under. */
    public String getName() {
        return listName;
    }

    public String getListName() {
        return listName;
    }

    /** Largest number of songs the list keeps; 0 means no limit. */
    public int getMaxSize() {
        return maxSize;
    }
}
