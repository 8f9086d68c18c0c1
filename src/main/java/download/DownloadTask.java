package download;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.mod.download.DownloadState;

/**
 * One music download: the song, the quality asked for, where it stands and, when it failed, why.
 */
public class DownloadTask {

    public Music music;
    public MusicQuality quality;
    public volatile DownloadState state = DownloadState.Waiting;
    /** Downloaded and total bytes; total is 0 while unknown. */
    public volatile long progress;
    public volatile long total;
    /** Where the file is (being) written. */
    public String savePath;
    /** Set when state is Failed. */
    public DownloadDelegate.ErrorCode error;

    public DownloadTask(Music music, MusicQuality quality) {
        this.music = music;
        this.quality = quality;
    }
}
