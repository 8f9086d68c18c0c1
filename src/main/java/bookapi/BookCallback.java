package bookapi;

/** Result of a book request on the main thread: error is null and data set on success; data null on failure. */
public interface BookCallback<T> {
    void onResult(BookError error, T data);
}
