package cn.zenrevik.bean;

import java.io.Serializable;

/** Kind of content playing: 1 music, 4 audiobook, 5 FM, 7 other. */
public class PlayContent implements Serializable {
    private static final long serialVersionUID = 1L;

    public int contentType;
}
