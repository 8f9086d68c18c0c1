package app.localmusic;

import config.ConfigPrefs;
import settings.SettingPrefs;

/** Download-when-listening: the switch read by SettingPrefs.isDownloadWhenListen. */
public final class ListenSaveManager {
    private ListenSaveManager() {
    }

    public static void setEnabled(boolean enabled) {
        ConfigPrefs.setInt(SettingPrefs.SECTION, SettingPrefs.KEY_LISTEN_SAVE, enabled ? 1 : 0, false);
    }

    public static boolean isEnabled() {
        return SettingPrefs.isDownloadWhenListen();
    }
}
