package cn.zenrevik.service;

/**
 * Play-state and failure codes shared by the music and FM players. Status uses the same order as
 * {@link PlayProxy.Status}.
 */
public interface PlayDelegate {

    enum Status {
        INIT,
        BUFFERING,
        PLAYING,
        PAUSE,
        STOP
    }

    /** Why a play request failed; SUCCESS clears a previous failure. */
    enum ErrorCode {
        SUCCESS,
        UNKNOWN,
        NO_POINT,
        FILENOTEXIST,
        IO_ERROR,
        NO_NETWORK,
        NO_SPACE,
        NO_SDCARD,
        LIMIT_SPACE_DOWNERR,
        NEED_VIP,
        NEED_SUPER_VIP,
        NEED_LOGIN,
        NEED_ALBUM,
        NEED_TS_VIP,
        NEED_SING_SONG,
        VINYL_NEED_LOGIN,
        NETWORK_ERROR,
        NETWORK_ERROR_OOT_START,
        NETWORK_ERROR_OOT_BUFFER,
        NETWORK_ERROR_ANTISTEALING,
        NETWORK_ERROR_DOWNERR,
        ONLYWIFI,
        NO_HTTP_URL,
        PLAYER_ERROR,
        PLAYER_NOT_CONNECTED,
        CHARGE_TIMEOUT,
        NO_DECODER,
        DECODE_FAILE,
        DOWNWHENPLAY,
        OTHERDOWNERR,
        NOCOPYRIGHT,
        INTERCEPT_BY_USER
    }

    Status getStatus();
}
