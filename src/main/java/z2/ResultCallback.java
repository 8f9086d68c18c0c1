package z2;

/** Result of a book request on the main thread: error is null and data set on success; data null on failure. */
public interface ResultCallback<T> {
    void onResult(RequestError error, T data);
}
