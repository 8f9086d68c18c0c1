package messaging;

import m3.EventCenter;
import tingshu.TingShuEventCenter;

/** Access to the audiobook bus, where chapter play and download observers are attached. */
public final class DownloadManager {
    private DownloadManager() {
    }

    public static EventCenter getInstance() {
        return TingShuEventCenter.getInstance();
    }
}
