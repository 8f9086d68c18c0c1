package z7;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.zenrevik.mod.limitfreeplay.LimitFreeInfo;
import config.ConfigPrefs;

/**
 * Limited-free (promotional free listening) campaigns by reason key, as the server gives them with
 * the pay switches (app.localmusic.PaySwitchUtil). The free plays used of each are kept in the
 * "limitfree" preferences by reason.
 */
public final class LimitFreeManager {
    private static final Map<String, LimitFreeInfo> CAMPAIGNS = new ConcurrentHashMap<>();

    private LimitFreeManager() {
    }

    /** The server's campaigns replace the known ones. */
    public static void update(List<LimitFreeInfo> campaigns) {
        CAMPAIGNS.clear();
        for (LimitFreeInfo info : campaigns) {
            if (info.getReason() != null) {
                CAMPAIGNS.put(info.getReason(), info);
            }
        }
    }

    /** The campaign for a reason, or null. */
    public static LimitFreeInfo find(String reason) {
        return reason == null ? null : CAMPAIGNS.get(reason);
    }

    /** The campaign that makes the chapter or song with this rid free, or null. */
    public static LimitFreeInfo findFor(long rid) {
        for (LimitFreeInfo info : CAMPAIGNS.values()) {
            if (info.getRids() != null && info.getRids().contains(rid)) {
                return info;
            }
        }
        return null;
    }

    /** Takes one free play of the campaign; false when its free plays are used up. */
    public static boolean usePlay(LimitFreeInfo info) {
        int used = ConfigPrefs.getInt("limitfree", info.getReason(), 0);
        if (used >= info.getFreeCount()) {
            return false;
        }
        ConfigPrefs.setInt("limitfree", info.getReason(), used + 1, false);
        return true;
    }
}
