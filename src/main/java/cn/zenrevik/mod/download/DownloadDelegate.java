package cn.zenrevik.mod.download;

/**
 * Download failure reasons, kept on a failed task's {@code error}.
 */
public final class DownloadDelegate {

    private DownloadDelegate() {
    }

    public enum ErrorCode {
        SUCCESS,
        /** No address to download from. */
        NO_URL,
        NO_NETWORK,
        NET_ERROR,
        NO_SDCARD,
        NO_SPACE,
        /** The download folder is over the size limit the user set. */
        LIMIT_SPACE,
        IO_ERROR,
        NEED_VIP,
        UNKNOWN
    }
}
