package m3;

/**
 * Observer channel ids of {@link EventCenter}. Names that stand for the same channel share a value,
 * so an observer attached under one name hears notifications sent under the other. The bus only
 * hands a notification to observers of the callback's type, so sharing a channel is safe.
 */
public final class MessageTypes {
    private MessageTypes() {
    }

    /** Play-control / player events ({@code n3.MusicChangeObserver}). */
    public static final int PLAY_CONTROL = 1;
    public static final int OBSERVER_PLAY_CONTROL = PLAY_CONTROL;
    public static final int PLAY_EVENT = PLAY_CONTROL;
    public static final int PLAYER = PLAY_CONTROL;
    public static final int PLAYER_MUSIC = PLAY_CONTROL;
    public static final int MUSIC_CHANGE = PLAY_CONTROL;

    /** Music list changes ({@code o3.MusicListObserver}). */
    public static final int MUSIC_LIST = 2;
    public static final int OBSERVER_LIST = MUSIC_LIST;
    public static final int LIST = MUSIC_LIST;

    /** Download manager events ({@code n3.DownloadObserver}). */
    public static final int DOWNLOAD = 3;
    public static final int DOWNLOAD_ERROR = DOWNLOAD;
    public static final int DOWNLOAD_MGR = DOWNLOAD;
    public static final int OBSERVER_DOWNLOAD = DOWNLOAD;

    /** Account events (user info, login / logout). */
    public static final int USER_INFO = 4;
    public static final int OBSERVER_USER_INFO = USER_INFO;
    public static final int LOGIN = USER_INFO;

    /** VIP state / VIP info. */
    public static final int VIP_INFO = 5;
    public static final int OBSERVER_VIP_MGR = VIP_INFO;

    /** Favourite sync / list refresh. */
    public static final int REFRESH = 6;
    public static final int OBSERVER_FAV_SYNC = REFRESH;

    public static final int BIND = 7;
    public static final int LIMIT_FREE = 8;
    public static final int FINISH = 9;
    public static final int NETWORK = 10;
    public static final int OBSERVER_PLAYER = 11;
    public static final int OBSERVER_FM_PLAY_CONTROL = 12;
    public static final int OBSERVER_TIMER = 13;
}
