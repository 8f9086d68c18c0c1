package cn.zenrevik.base.bean;

/** Sound qualities; callers compare ordinals, so the order (low to high) matters. */
public enum MusicQuality {
    AUTO("自动"),
    FLUENT("流畅音质"),
    HIGHQUALITY("高品音质"),
    PERFECT("超品音质"),
    LOSSLESS("无损音质"),
    HIRES("Hi-Res音质"),
    DB("杜比全景声"),
    ZPGA501("至臻全景声"),
    ZPLY("至臻母带");

    private final String displayName;

    MusicQuality(String displayName) {
        this.displayName = displayName;
    }

    /** The name shown to the user. */
    public String getDisplayName() {
        return displayName;
    }

    /** The quality with this ordinal, or null when out of range. */
    public static MusicQuality fromOrdinal(int ordinal) {
        MusicQuality[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : null;
    }
}
