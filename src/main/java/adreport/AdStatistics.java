package adreport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Ad show/click reports, kept in memory. */
public final class AdStatistics {
    private static final List<String> reports = new ArrayList<>();

    private AdStatistics() {
    }

    public static synchronized void report(String stat, String extra) {
        reports.add(extra == null || extra.isEmpty() ? stat : stat + "|" + extra);
    }

    public static synchronized List<String> getReports() {
        return Collections.unmodifiableList(new ArrayList<>(reports));
    }
}
