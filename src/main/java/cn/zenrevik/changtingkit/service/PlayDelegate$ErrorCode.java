package cn.zenrevik.changtingkit.service;

/**
 * Failure codes of the audiobook (changting) player. Callers import this type by its binary name
 * {@code PlayDelegate$ErrorCode}, so it is a top-level enum with that name; a nested
 * {@code PlayDelegate.ErrorCode} would compile to the same class file and cannot exist beside it.
 */
public enum PlayDelegate$ErrorCode {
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
