package cn.zenrevik.open.base;

/** Sort order of a singer's songs: by popularity (Hot) or newest first. */
public enum SortArtistAlbumType {
    Hot, New
}
