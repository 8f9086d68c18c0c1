package cn.zenrevik.base.bean.quku;

/** A library item that holds a list of songs (billboards). */
public class BaseQukuItemList extends BaseQukuItem {
    private static final long serialVersionUID = 1L;
}
