package network;

import model.JsonResult;

/** Receives the result of one server call on the main thread. */
public interface LoadListener<T> {
    void onLoaded(JsonResult<T> result);
}
