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
    /** File format of a resource. */
    public enum Format { AAC, MP3, FLAC, APE, WAV }

    public Format format;

    public NetResource() {
    }

    public NetResource(MusicQuality quality, int bitrate, long size, Format format) {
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
