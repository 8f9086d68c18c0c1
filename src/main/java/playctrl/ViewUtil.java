package playctrl;

import config.ConfigPrefs;

/**
 * Per-user counters of the trial-listen voice tips, kept in the "voicetip" preferences: how many
 * trials were listened to and how many tips were played, per kind of trial; and the user's switch
 * for the tips.
 */
public final class ViewUtil {

    private static final String SECTION = "voicetip";
    private static final String[] KEYS = {
            "vip_try", "vip_tip", "vinyl_try", "vinyl_tip", "hr_try", "hr_tip",
            "flac_try", "flac_tip", "perfect_try", "perfect_tip"
    };

    private static final ViewUtil INSTANCE = new ViewUtil();

    private ViewUtil() {
    }

    public static ViewUtil getInstance() {
        return INSTANCE;
    }

    public boolean isTryListenTipOn() {
        return ConfigPrefs.getBoolean("appconfig", "key_try_listen_tip", true);
    }

    /** With clear, every counter goes back to 0. */
    public void reset(boolean clear) {
        if (clear) {
            for (String key : KEYS) {
                ConfigPrefs.setInt(SECTION, key, 0, false);
            }
        }
    }

    private static int get(String key) {
        return ConfigPrefs.getInt(SECTION, key, 0);
    }

    private static void set(String key, int value) {
        ConfigPrefs.setInt(SECTION, key, value, false);
    }

    public int getVipTryListenNum() { return get("vip_try"); }

    public void setVipTryListenNum(int n) { set("vip_try", n); }

    public int getVipTipPlayNum() { return get("vip_tip"); }

    public void setVipTipPlayNum(int n) { set("vip_tip", n); }

    public int getVinylTryListenNum() { return get("vinyl_try"); }

    public void setVinylTryListenNum(int n) { set("vinyl_try", n); }

    public int getVinylTipPlayNum() { return get("vinyl_tip"); }

    public void setVinylTipPlayNum(int n) { set("vinyl_tip", n); }

    public int getHrTryListenNum() { return get("hr_try"); }

    public void setHrTryListenNum(int n) { set("hr_try", n); }

    public int getHrTipPlayNum() { return get("hr_tip"); }

    public void setHrTipPlayNum(int n) { set("hr_tip", n); }

    public int getFlacTryListenNum() { return get("flac_try"); }

    public void setFlacTryListenNum(int n) { set("flac_try", n); }

    public int getFlacTipPlayNum() { return get("flac_tip"); }

    public void setFlacTipPlayNum(int n) { set("flac_tip", n); }

    public int getPerfectTryListenNum() { return get("perfect_try"); }

    public void setPerfectTryListenNum(int n) { set("perfect_try", n); }

    public int getPerfectTipPlayNum() { return get("perfect_tip"); }

    public void setPerfectTipPlayNum(int n) { set("perfect_tip", n); }
}
