package cn.zenrevik.unkeep.base.bean;

/** Groups of songs in the play cache. */
public enum PlayCacheType {
    TYPE_ALL,
    TYPE_FREE,
    TYPE_FREE_WITH_USER,
    TYPE_VIP
}
