package cn.zenrevik.base.bean;

/** How the play cache is used; callers store the ordinal. */
public enum PlayCacheStrategy {
    TYPE_AUTO,
    TYPE_USER_FIRST,
    TYPE_CACHE_FIRST
}
