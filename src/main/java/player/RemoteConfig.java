package player;

import config.ConfigPrefs;

/**
 * Player settings that the server may push. They are read from the "remoteconfig" preferences;
 * 0 means "not configured" and callers then use their own defaults.
 */
public class RemoteConfig {

    /** Traffic settings. */
    public static class TrafficConfig {
        /** Step between traffic reminders, in GB; 0 when not configured. */
        public int getTrafficStep() {
            return ConfigPrefs.getInt("remoteconfig", "traffic_step", 0);
        }
    }

    private final TrafficConfig trafficConfig = new TrafficConfig();

    RemoteConfig() {
    }

    public TrafficConfig getTrafficConfig() {
        return trafficConfig;
    }
}
