package cn.zenrevik.unkeep.base.bean;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;

/** A music list kept only in memory (local artist/folder groups). */
public class MusicListMem extends MusicList {
    private static final long serialVersionUID = 1L;

    public MusicListMem(ListType type) {
        super(type);
    }
}
