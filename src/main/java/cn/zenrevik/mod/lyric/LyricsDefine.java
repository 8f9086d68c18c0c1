package cn.zenrevik.mod.lyric;

/** Constants of the lyrics module. */
public final class LyricsDefine {

    private LyricsDefine() {
    }

    /** Where a lyrics or artist-picture download stands. */
    public enum DownloadStatus {
        NONE,
        BEGIN,
        SUCCESS,
        FAILED
    }
}
