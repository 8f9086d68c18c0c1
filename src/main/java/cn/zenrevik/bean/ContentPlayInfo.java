package cn.zenrevik.bean;

import java.io.Serializable;

/** What the player is playing now: bitrate (kbps) and format. */
public class ContentPlayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int bitrate;
    public String format;
}
