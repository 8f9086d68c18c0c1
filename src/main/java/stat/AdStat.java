package stat;

import re.StatsManager;
import ve.EventData;

/** Sends an ad statistics event built by {@code adlog.AdLogBuilder}. */
public final class AdStat {
    private AdStat() {
    }

    public static void send(EventData log, String extra) {
        if (log == null) {
            return;
        }
        if (extra != null && !extra.isEmpty()) {
            log.put("extra", extra);
        }
        StatsManager.INSTANCE.report(log);
    }
}
