package w2;

import org.json.JSONObject;

import account.UserManager;
import cn.zenrevik.bean.BookBean;
import net.HttpClient;
import subscribe.SubscribeApi;

/** The user's audiobooks: whether a book is subscribed (collected), and collecting it. */
public final class BookManager {
    private static final BookManager INSTANCE = new BookManager();

    /** Told of every book whose collected state changed: (bookId, collected). */
    public interface CollectListener {
        void onCollectChanged(long bookId, boolean collected);
    }

    private final java.util.List<CollectListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addCollectListener(CollectListener listener) {
        listeners.add(listener);
    }

    public void removeCollectListener(CollectListener listener) {
        listeners.remove(listener);
    }

    private BookManager() {
    }

    public static BookManager getInstance() {
        return INSTANCE;
    }

    /** The downloaded books (the local store). */
    public java.util.List<BookBean> getLocalBooks() {
        return r2.LocalBookDatabase.getInstance().queryBooks();
    }

    /** Asks the server whether the user subscribed the book; -1 without a login. */
    public void subscribeBook(long bookId, BookCallbacks.SubscribeCallback callback) {
        if (!UserManager.isLogin()) {
            callback.onStatus(SubscribeApi.STATE_NOT_LOGGED_IN);
            return;
        }
        SubscribeApi.queryState(bookId, callback::onStatus);
    }

    /** Collects the book, or uncollects it when it is collected; fails without a login. */
    public void collectBook(BookBean book, BookCallbacks.CollectCallback callback) {
        if (book == null || !UserManager.isLogin()) {
            callback.onFailed();
            return;
        }
        HttpClient.get("/api/book/collect", HttpClient.params("bookId", book.mBookId, "userId", UserManager.getInstance().getUserId()),
                data -> ((JSONObject) data).optBoolean("collected"), result -> {
                    if (result.isSuccess() && result.getData() != null) {
                        callback.onResult(result.getData());
                        for (CollectListener listener : listeners) {
                            listener.onCollectChanged(book.mBookId, result.getData());
                        }
                    } else {
                        callback.onFailed();
                    }
                });
    }
}
