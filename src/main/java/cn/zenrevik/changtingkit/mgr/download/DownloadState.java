package cn.zenrevik.changtingkit.mgr.download;

/** State of a download task. */
public enum DownloadState {
    Waiting,
    Downloading,
    Paused,
    Finished,
    Failed
}
