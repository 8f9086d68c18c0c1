package cn.zenrevik.unkeep.base.bean;

/** Who paused playback. */
public enum PauseLevel {
    PAUSE_USER,
    PAUSE_OTHER
}
