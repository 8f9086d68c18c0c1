package cn.zenrevik.open.base;

/** Which songs of a song list are fetched: all, or only the playable ones (Filter). */
public enum FetchSongLitMusicType {
    All, Filter
}
