package cn.zenrevik.commercialization;

/** Where an ad is shown; the name is the slot asked of the ad server. */
public enum AdType {
    SEARCH_MUSIC_AD,
    BILLBOARD_BANNER,
    MINE_POPUP
}
