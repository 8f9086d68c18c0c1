package api;

import net.ApiResponse;

/** Receives the result of one server call on the main thread (radio page form of network.LoadListener). */
public interface LoadListener<T> {
    void onLoaded(ApiResponse<T> response);
}
