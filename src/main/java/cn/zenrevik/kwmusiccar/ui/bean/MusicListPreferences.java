package cn.zenrevik.kwmusiccar.ui.bean;

/** What a song list page lets its rows offer. */
public interface MusicListPreferences {
    /** The list is of songs to buy: rows show "more" and the pay label. */
    boolean isPayMode();

    boolean isFavoriteEnabled();

    /** The row action deletes the song instead of downloading it. */
    boolean isDeleteMode();

    boolean isDownloadEnabled();
}
