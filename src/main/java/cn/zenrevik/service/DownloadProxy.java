package cn.zenrevik.service;

import cn.zenrevik.base.bean.MusicQuality;

/**
 * Download-side helpers of the music service.
 */
public final class DownloadProxy {

    private DownloadProxy() {
    }

    /** Maps a stream's bitrate to the quality that delivers it. */
    public static final class Quality {

        private Quality() {
        }

        /** kbps: up to 64 FLUENT, up to 192 HIGHQUALITY, up to 320 PERFECT, up to 1411 LOSSLESS, above HIRES. */
        public static MusicQuality fromBitrate(int bitrate) {
            if (bitrate <= 64) {
                return MusicQuality.FLUENT;
            }
            if (bitrate <= 192) {
                return MusicQuality.HIGHQUALITY;
            }
            if (bitrate <= 320) {
                return MusicQuality.PERFECT;
            }
            if (bitrate <= 1411) {
                return MusicQuality.LOSSLESS;
            }
            return MusicQuality.HIRES;
        }
    }
}
