package cn.zenrevik.kwmusiccar.util;

/**
 * The day/night setting. Ordinals are stored in settings, so the order must not change; the
 * ordinals of DAY, NIGHT and FLOW_SYSTEM equal the skin types 0, 1 and 2 of skin.ResourceManager.
 */
public enum DayNightType {
    DAY,
    NIGHT,
    FLOW_SYSTEM,
    FLOW_TIME
}
