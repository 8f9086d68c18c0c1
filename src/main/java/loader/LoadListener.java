package loader;

import model.JsonResult;

/** Receives the result of a load on the main thread. */
public interface LoadListener<T> {
    void onLoadResult(JsonResult<T> result);
}
