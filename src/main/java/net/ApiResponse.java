package net;

import model.JsonResult;

/** A JsonResult under the name the radio page uses. */
public class ApiResponse<T> extends JsonResult<T> {
    public static <T> ApiResponse<T> of(JsonResult<T> result) {
        ApiResponse<T> r = new ApiResponse<>();
        r.setCode(result.getCode());
        r.setMessage(result.getMessage());
        r.setData(result.getData());
        r.setErrorInfo(result.getErrorInfo());
        r.setExtraInfo(result.getExtraInfo());
        r.setRawResponse(result.getRawResponse());
        return r;
    }
}
