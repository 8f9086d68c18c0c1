package n3;

/** Download progress ({@code m3.MessageTypes.DOWNLOAD}). */
public interface DownloadListener {
    void onDownloadProgress(int msgId, boolean isBackground, long current, long total, int uiType);
}
