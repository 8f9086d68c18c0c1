package cn.zenrevik.base.log.sevicelevel.bean;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogDef;

/** A user operation on a song (like / unlike). */
public class MusicOperationLog extends BaseServiceLevelLog {

    public enum OperationType {
        Like,
        UnLike
    }

    private final OperationType type;
    private final Music music;
    private final String psrc;
    private final int position;

    public MusicOperationLog(OperationType type, Music music, String psrc, int position) {
        this.type = type;
        this.music = music;
        this.psrc = psrc;
        this.position = position;
    }

    @Override
    public String getLogType() {
        return LogDef.LogType.MUSIC_OPERATION.name();
    }

    @Override
    public String buildLogString() {
        StringBuilder sb = new StringBuilder(super.buildLogString());
        sb.append("|OPERATION:").append(type);
        if (music != null) {
            sb.append("|RID:").append(music.rid).append("|NAME:").append(music.name);
        }
        if (psrc != null) {
            sb.append("|PSRC:").append(psrc);
        }
        if (position >= 0) {
            sb.append("|POS:").append(position);
        }
        return sb.toString();
    }
}
