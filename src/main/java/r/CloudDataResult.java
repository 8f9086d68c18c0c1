package r;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.Music;

/** One load of the cloud drive: the songs, the bytes they take and the drive's capacity. */
public class CloudDataResult {
    public int count;
    public List<Music> musicList = new ArrayList<>();
    public long usedSize;
    public long totalSize;
    /** Shown on the empty page when both are set. */
    public String imageUrl = "";
    public String message = "";
}
