package vipcallback;

/** Receives the outcome of a VIP request and its data, on the main thread. */
public interface ResultCallback<T> {
    void onResult(CallbackResult result, T data);
}
