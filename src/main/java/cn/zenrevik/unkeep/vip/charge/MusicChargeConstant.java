package cn.zenrevik.unkeep.vip.charge;

/**
 * Where a paid action on a song started.
 */
public final class MusicChargeConstant {
    private MusicChargeConstant() {
    }

    public enum MusicChargeEntrance {
        SINGLE_LISTEN,
        SINGLE_INTERCUT,
        SINGLE_ADD_LIST,
        SINGLE_FAVORITE_MUSIC,
        SINGLE_DOWNLOAD
    }
}
