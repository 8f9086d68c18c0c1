package report;

import java.util.Map;

import cn.zenrevik.base.util.EventUtil;

/** Page events (a page path and its parameters), recorded through EventUtil. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String path, Object extra, Map<String, String> params) {
        EventUtil.record("event " + path + " " + params);
    }
}
