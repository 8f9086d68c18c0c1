package helper;

import app.localmusic.ListenSaveManager;

/** The download-when-listening switch, as the Mine page names it. */
public final class DownloadSettings {
    private DownloadSettings() {
    }

    public static boolean isDownloadWhenListenOn() {
        return ListenSaveManager.isEnabled();
    }

    public static void setDownloadWhenListenOn(boolean on) {
        ListenSaveManager.setEnabled(on);
    }
}
