package cn.zenrevik.base.log.sevicelevel.bean;

import cn.zenrevik.base.log.LogDef;

/** A page enter / leave log. */
public class PageLogExt extends BaseServiceLevelLog {

    public enum LogType {
        PageIn,
        PageOut
    }

    private final LogType type;
    private final String path;
    private final String pageId;
    private final long duration;

    public PageLogExt(LogType type, String path, String pageId, long duration) {
        this.type = type;
        this.path = path;
        this.pageId = pageId;
        this.duration = duration;
    }

    @Override
    public String getLogType() {
        return LogDef.LogType.PAGE.name();
    }

    @Override
    public String buildLogString() {
        StringBuilder sb = new StringBuilder(super.buildLogString());
        sb.append("|ACT:").append(type).append("|PATH:").append(path).append("|page_id:").append(pageId);
        if (duration >= 0) {
            sb.append("|DURATION:").append(duration);
        }
        return sb.toString();
    }
}
