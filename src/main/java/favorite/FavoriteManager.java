package favorite;

/**
 * Songs for which the user holds a right to the ZP qualities without super VIP. Billing grants no
 * such right, so no song has one.
 */
public final class FavoriteManager {

    private static final FavoriteManager INSTANCE = new FavoriteManager();

    private FavoriteManager() {
    }

    public static FavoriteManager getInstance() {
        return INSTANCE;
    }

    public boolean contains(long rid) {
        return false;
    }
}
