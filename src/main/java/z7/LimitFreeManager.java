package z7;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.zenrevik.mod.limitfreeplay.LimitFreeInfo;

/**
 * Limited-free (promotional free listening) campaigns by reason key. Campaigns come from the
 * billing server, which this build does not have, so there are none and every trial limit stays
 * in force; only tests (same package) may add one.
 */
public final class LimitFreeManager {
    private static final Map<String, LimitFreeInfo> CAMPAIGNS = new ConcurrentHashMap<>();

    private LimitFreeManager() {
    }

    static void put(String reason, LimitFreeInfo info) {
        if (reason != null && info != null) {
            CAMPAIGNS.put(reason, info);
        }
    }

    /** The campaign for a reason, or null. */
    public static LimitFreeInfo find(String reason) {
        return reason == null ? null : CAMPAIGNS.get(reason);
    }
}
