package cn.zenrevik.mod.quku;

/** State of a music-library request. */
public enum QukuRequestState {
    LOADING,
    SUCCESS,
    NET_UNAVAILABLE,
    FAILED
}
