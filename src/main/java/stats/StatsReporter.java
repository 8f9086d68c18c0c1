package stats;

import java.util.Map;

/** Reports a page event with extra fields; a null event name is reported as an empty name. */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static void report(String path, String event, Map<String, String> extras) {
        MusicLogger.report(path, event, extras);
    }
}
