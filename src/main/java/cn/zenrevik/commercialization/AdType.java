package cn.zenrevik.commercialization;

/** The app's ad places; the value is the place id the ad server knows. */
public enum AdType {
    BILLBOARD_BANNER("billboard_banner"),
    SEARCH_MUSIC_AD("search_music"),
    MINE_POPUP("mine_popup");

    private final String value;

    AdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getAdId() {
        return value;
    }
}
