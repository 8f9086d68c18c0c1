package cn.zenrevik.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time (now, unless given) with day-level formatting.
 */
public class KwDate {
    private final long timeMillis;

    public KwDate() {
        this(System.currentTimeMillis());
    }

    public KwDate(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getTime() {
        return timeMillis;
    }

    /** The local calendar day, e.g. "2024-05-31". */
    public String toDateString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    @Override
    public String toString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
