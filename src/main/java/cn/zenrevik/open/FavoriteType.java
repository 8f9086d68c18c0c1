package cn.zenrevik.open;

/** Kinds of the user's favourites. */
public enum FavoriteType {
    SongList
}
