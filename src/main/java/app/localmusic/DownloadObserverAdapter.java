package app.localmusic;

import n3.DownloadObserver;

/**
 * Base class for download observers: every callback of {@link DownloadObserver} does nothing until
 * overridden.
 */
public class DownloadObserverAdapter implements DownloadObserver {
}
