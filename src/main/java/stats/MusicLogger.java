package stats;

import java.util.Map;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.sevicelevel.bean.BaseServiceLevelLog;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.log.sevicelevel.bean.PageLogExt;
import re.StatsManager;
import ve.EventData;

/**
 * Statistics of user actions. Every call becomes one {@link EventData} reported to
 * {@link StatsManager}: the event name, the page path ({@code PATH}) and any extra fields.
 */
public final class MusicLogger {
    private static volatile String currentPath;
    private static volatile long pageInTime;

    private MusicLogger() {
    }

    /** A page action (open page, play, ...) with extra fields. */
    public static void report(String path, String event, Map<String, String> extras) {
        StatsManager.INSTANCE.report(new EventData(event).put("PATH", path).putAll(extras));
    }

    public static void reportExposure(String path, String event, String pageId, String elemId, String elemName) {
        StatsManager.INSTANCE.report(new EventData(event).put("PATH", path)
                .put("page_id", pageId).put("elem_id", elemId).put("elem_name", elemName));
    }

    public static void sendEvent(String path, String event) {
        report(path, event, null);
    }

    public static void sendEvent(String path, String event, Map<String, String> extras) {
        report(path, event, extras);
    }

    public static void sendEventWithExtras(String path, String event, Map<String, String> extras) {
        report(path, event, extras);
    }

    public static void logEvent(String path, String event) {
        report(path, event, null);
    }

    public static void logOperation(String path, String event) {
        report(path, event, null);
    }

    public static void logAction(String path, String event) {
        report(path, event, null);
    }

    /** A like / unlike of a song; psrc may be null, position -1 when unknown. */
    public static void log(MusicOperationLog.OperationType type, Music music, String psrc, int position) {
        send(new MusicOperationLog(type, music, psrc, position));
    }

    /** A page enter / leave; duration is -1 on enter. extra is any page-specific payload. */
    public static void sendPageLog(PageLogExt.LogType type, String path, String pageId, String field1,
                                   String field2, long duration, Object extra) {
        EventData data = logData(new PageLogExt(type, path, pageId, duration));
        if (field1 != null && !field1.isEmpty()) {
            data.put("field1", field1);
        }
        if (field2 != null && !field2.isEmpty()) {
            data.put("field2", field2);
        }
        if (extra != null) {
            data.put("extra", extra);
        }
        StatsManager.INSTANCE.report(data);
    }

    /** Reports a service-level log. */
    public static void send(BaseServiceLevelLog log) {
        if (log != null) {
            StatsManager.INSTANCE.report(logData(log));
        }
    }

    private static EventData logData(BaseServiceLevelLog log) {
        return new EventData(log.getLogType()).put("log", log.buildLogString());
    }

    /** The path of the page now shown (null when none). */
    public static void setCurrentPath(String path) {
        currentPath = path;
    }

    public static String getCurrentPath() {
        return currentPath;
    }

    public static void setPageInTime(long time) {
        pageInTime = time;
    }

    public static long getPageInTime() {
        return pageInTime;
    }
}
