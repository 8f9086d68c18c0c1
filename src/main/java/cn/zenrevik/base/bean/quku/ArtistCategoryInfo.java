package cn.zenrevik.base.bean.quku;

/** A category of singers (region, gender...). */
public class ArtistCategoryInfo extends BaseQukuItem {
    private static final long serialVersionUID = 1L;
}
