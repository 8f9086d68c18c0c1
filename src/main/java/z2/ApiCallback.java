package z2;

/** Result of a book request on the main thread; data is null on failure. */
public interface ApiCallback<T> {
    void onResult(ApiStatus status, T data);
}
