package cn.zenrevik.base.bean.quku;

/** A song list (playlist). */
public class SongListInfo extends BaseQukuItem {
    private static final long serialVersionUID = 1L;
}
