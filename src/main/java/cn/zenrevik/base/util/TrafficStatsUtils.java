package cn.zenrevik.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Data used by this app (all networks) in the current calendar month, in MB. The system counters
 * (TrafficStats, per app uid) start from zero at boot, so the month total is accumulated in
 * SharedPreferences: each read adds the growth since the previous read, and the total restarts
 * when the month changes.
 */
public final class TrafficStatsUtils {
    private static final String FILE = "kw_traffic";
    private static final String KEY_MONTH = "month";
    private static final String KEY_TOTAL = "total_bytes";
    private static final String KEY_LAST = "last_counter";

    private TrafficStatsUtils() {
    }

    private static long counter() {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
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
        long last = sp.getLong(KEY_LAST, now);
        if (!month.equals(sp.getString(KEY_MONTH, null))) {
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
