package helper;

import config.ConfigPrefs;

/** The head-unit model type set for this install ("appconfig" device_model_type; 0 the standard one, 7 the compact one). */
public final class DeviceModel {
    private DeviceModel() {
    }

    public static int getType() {
        return ConfigPrefs.getInt("appconfig", "device_model_type", 0);
    }
}
