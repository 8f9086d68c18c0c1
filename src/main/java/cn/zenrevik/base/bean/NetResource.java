package cn.zenrevik.base.bean;

import java.io.Serializable;

/** One downloadable/playable file of a song in one quality. */
public class NetResource implements Serializable {
    private static final long serialVersionUID = 1L;

    public MusicQuality quality;
    /** kbps */
    public int bitrate;
    /** bytes */
    public long size;
    /** file format, e.g. "mp3", "flac" */
    public String format;

    public NetResource() {
    }

    public NetResource(MusicQuality quality, int bitrate, long size, String format) {
        this.quality = quality;
        this.bitrate = bitrate;
        this.size = size;
        this.format = format;
    }

    @Override
    public String toString() {
        return "NetResource{" + quality + ", " + bitrate + "kbps, " + size + "B, " + format + "}";
    }
}
