package v;

/** Names of the play events the song-list pages report (stats.MusicLogger). */
public final class EventIds {
    private EventIds() {
    }

    public static String playAll() {
        return "PLAY_ALL";
    }

    public static String playItem() {
        return "PLAY_ITEM";
    }

    public static String playSingle() {
        return "PLAY_SINGLE";
    }
}
