package cn.zenrevik.unkeep.mod.playcontrol.karaoke;

/** Why the song playing is restarted (see PlayControl.resetPlay). */
public enum RestPlaySrc {
    USER
}
