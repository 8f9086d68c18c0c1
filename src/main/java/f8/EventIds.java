package f8;

import m3.MessageTypes;

/**
 * Event ids of {@link m3.EventCenter}. Ids that name a {@link MessageTypes} channel share its value;
 * the others start at 100 so they never meet a MessageTypes channel.
 */
public final class EventIds {
    private EventIds() {
    }

    public static final int PLAY_CONTROL = MessageTypes.PLAY_CONTROL;
    public static final int REFRESH = MessageTypes.REFRESH;
    public static final int VIP_STATE = MessageTypes.VIP_INFO;

    /** Song lists changed (the list messages of {@link m3.MessageTypes#MUSIC_LIST}). */
    public static final int P = MessageTypes.MUSIC_LIST;
    public static final int LOCAL_MUSIC = 100;
    public static final int SCAN = 101;
    public static final int PAY_SWITCH_INFO = 102;
    public static final int OBSERVER_LYRIC = 103;
    public static final int OBSERVER_FM_PROGRAM = 104;
    public static final int SWITCH_CHANGED = 105;
    public static final int RECOMMEND_SWITCH = 106;
    public static final int MUSIC_COUNT = 107;
    public static final int SETTING_CHANGED = 108;
    public static final int QUKU_ITEM = 109;
    public static final int TENCENT_AD = 110;
    /** Vinyl favourite changes ({@code vinyl.VinylObserver}). */
    public static final int VINYL_FAV = 111;
}
