package cn.zenrevik.changtingkit.service;

/**
 * Holder of the audiobook (changting) player's types.
 */
public interface PlayDelegate {

    /**
     * Failure codes of the audiobook (changting) player.
     */
    enum ErrorCode {
        SUCCESS,
        UNKNOWN,
        USER_NOT_LOGIN,
        NETWORK_ERROR_OOT_START,
        NETWORK_ERROR_OOT_BUFFER,
        NETWORK_ERROR_ANTISTEALING,
        NETWORK_ERROR_DOWNERR,
        FILENOTEXIST,
        DECODE_FAILE,
        NO_DECODER,
        NO_HTTP_URL,
        NO_SDCARD,
        NO_SPACE,
        IO_ERROR,
        OTHERDOWNERR,
        NO_NETWORK,
        ONLYWIFI,
        DOWNWHENPLAY,
        NOCOPYRIGHT,
        PLAYER_ERROR,
        PLAYER_NOT_CONNECTED
    }
}
