package playctrl;

import android.util.SparseArray;

import voicetip.VoiceTip;

/**
 * The trial-listen voice tips configured for each kind of trial (VIP song, vinyl, Hi-Res, FLAC,
 * "perfect" quality). Tips are switched on once at least one tip is configured.
 */
public final class VoiceTipConfig {

    public static final int TYPE_VIP = 1;
    public static final int TYPE_VINYL = 2;
    public static final int TYPE_HIRES = 3;
    public static final int TYPE_FLAC = 4;
    public static final int TYPE_PERFECT = 5;

    private static final VoiceTipConfig INSTANCE = new VoiceTipConfig();

    private final SparseArray<VoiceTip> tips = new SparseArray<>();

    private VoiceTipConfig() {
    }

    public static VoiceTipConfig getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isEnabled() {
        return tips.size() > 0;
    }

    public synchronized void setTip(int type, VoiceTip tip) {
        if (tip == null) {
            tips.remove(type);
        } else {
            tips.put(type, tip);
        }
    }

    public synchronized boolean hasTip(int type) {
        return tips.get(type) != null;
    }

    public synchronized VoiceTip getTip(int type) {
        return tips.get(type);
    }

    /** With clear, drops the configured tips (they belong to the user that was logged in). */
    public synchronized void reset(boolean clear) {
        if (clear) {
            tips.clear();
        }
    }
}
