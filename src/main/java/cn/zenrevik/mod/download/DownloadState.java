package cn.zenrevik.mod.download;

/** State of a music download task. */
public enum DownloadState {
    Waiting,
    Downloading,
    Paused,
    Finished,
    Failed
}
