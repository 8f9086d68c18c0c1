package network;

/** Result of a request on the main thread: error is null and data set on success; data null on failure. */
public interface ResponseCallback<T> {
    void onResult(ErrorInfo error, T data);
}
