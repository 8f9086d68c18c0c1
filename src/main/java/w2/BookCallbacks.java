package w2;

/** Answers of {@link BookManager}, on the main thread. */
public final class BookCallbacks {
    private BookCallbacks() {
    }

    public interface CollectCallback {
        void onFailed();

        /** isCollect: the book is collected after the toggle. */
        void onResult(boolean isCollect);
    }

    public interface SubscribeCallback {
        /** 2 subscribed, 1 not subscribed, -1 not logged in, 0 unknown (the call failed). */
        void onStatus(int subscribeStatus);
    }
}
