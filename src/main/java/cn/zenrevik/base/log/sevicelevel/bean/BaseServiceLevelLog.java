package cn.zenrevik.base.log.sevicelevel.bean;

/** A service-level log line: {@code TYPE:<type>|TIME:<ms>} followed by the subclass's fields. */
public abstract class BaseServiceLevelLog {
    private final long time = System.currentTimeMillis();

    public abstract String getLogType();

    public long getTime() {
        return time;
    }

    public String buildLogString() {
        return "TYPE:" + getLogType() + "|TIME:" + time;
    }

    @Override
    public String toString() {
        return buildLogString();
    }
}
