package cn.zenrevik.base.log;

/** Log type names used by the service-level and remote logs. */
public final class LogDef {
    private LogDef() {
    }

    public enum LogType {
        RD_FAVOR_MUSIC,
        RD_FAVOR_MUSIC_LOCAL,
        RD_UNFAVOR_MUSIC,
        XIANMIAN,
        MUSIC_OPERATION,
        PAGE
    }
}
