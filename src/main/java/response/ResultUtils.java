package response;

import model.JsonResult;

public final class ResultUtils {
    private ResultUtils() {
    }

    /** Copies code, message and data (with its has-data flag) from one result to another. */
    public static <T> void copyResult(JsonResult<T> from, JsonResult<T> to) {
        to.setCode(from.getCode());
        to.setMessage(from.getMessage());
        to.setData(from.getData());
        to.setHasData(from.hasData());
    }
}
