package cn.zenrevik.open.base;

/** Kinds of items whose collected (favourite) state can be asked. */
public enum CollectStatusType {
    SongList
}
