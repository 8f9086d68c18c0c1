package subscribe;

/** Entry point for audiobook subscriptions. */
public final class SubscribeManager {
    private static final SubscribeManager INSTANCE = new SubscribeManager();

    private SubscribeManager() {
    }

    public static SubscribeManager getInstance() {
        return INSTANCE;
    }

    /** Asks the server whether the user subscribed to the book; the callback runs on the main thread. */
    public void checkSubscribe(long bookId, SubscribeApi.Callback callback) {
        SubscribeApi.queryState(bookId, callback);
    }
}
