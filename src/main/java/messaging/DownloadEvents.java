package messaging;

import tingshu.TingShuEvents;

/** Channel ids used with {@link DownloadManager} (the audiobook bus). */
public final class DownloadEvents {
    private DownloadEvents() {
    }

    public static final int PLAY_CONTROL = TingShuEvents.OBSERVER_PLAY_CONTROL;
    public static final int DOWNLOAD = TingShuEvents.OBSERVER_DOWNLOAD;
}
