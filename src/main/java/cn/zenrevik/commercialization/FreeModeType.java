package cn.zenrevik.commercialization;

/**
 * How the free (ad-supported) mode is offered: HIDDEN means it is not offered at all.
 */
public enum FreeModeType {
    HIDDEN,
    SHOW
}
