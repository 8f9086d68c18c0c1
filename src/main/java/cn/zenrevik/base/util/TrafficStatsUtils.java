package cn.zenrevik.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Mobile data used in the current calendar month, in MB (the page reads "mobile data used this
 * month"; the limits are on the data plan). The system counters (TrafficStats, mobile) start from
 * zero at boot, so the month total is accumulated in SharedPreferences: the first read counts
 * everything since boot, each later read adds the growth since the previous read, and the total
 * restarts when the month changes.
 */
public final class TrafficStatsUtils {
    private static final String FILE = "kw_traffic";
    private static final String KEY_MONTH = "month";
    private static final String KEY_TOTAL = "total_bytes";
    private static final String KEY_LAST = "last_counter";

    private TrafficStatsUtils() {
    }

    private static long counter() {
        long rx = TrafficStats.getMobileRxBytes();
        long tx = TrafficStats.getMobileTxBytes();
        return Math.max(0L, rx) + Math.max(0L, tx);
    }

    public static synchronized long getUsedTrafficBytes() {
        Context ctx = AppUtils.getContext();
        if (ctx == null) {
            return 0L;
        }
        SharedPreferences sp = ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String month = new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
        long now = counter();
        long total = sp.getLong(KEY_TOTAL, 0L);
        long last = sp.getLong(KEY_LAST, 0L);
        if (sp.contains(KEY_MONTH) && !month.equals(sp.getString(KEY_MONTH, null))) {
            total = 0L;
        } else if (now >= last) {
            total += now - last;
        } else {
            // The counters restarted (reboot): everything counted since then is new.
            total += now;
        }
        sp.edit().putString(KEY_MONTH, month).putLong(KEY_TOTAL, total).putLong(KEY_LAST, now).apply();
        return total;
    }

    public static float getUsedTrafficMb() {
        return getUsedTrafficBytes() / (1024f * 1024f);
    }
}
