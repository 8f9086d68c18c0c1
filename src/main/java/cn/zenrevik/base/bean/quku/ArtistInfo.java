package cn.zenrevik.base.bean.quku;

/** A singer. */
public class ArtistInfo extends BaseQukuItem {
    private static final long serialVersionUID = 1L;
}
