package model;

/**
 * Result of one server call. Code 0 means success (the server's {"code":200} is mapped to 0);
 * any other code is a failure: the server's own code, or one of the ERROR_ constants below.
 */
public class JsonResult<T> {
    public static final int CODE_SUCCESS = 0;
    public static final int ERROR_UNKNOWN = 1;
    /** HTTP error, timeout or no connection. */
    public static final int ERROR_NETWORK = 2;
    /** Success without usable data. */
    public static final int ERROR_EMPTY = 3;
    /** The answer could not be read. */
    public static final int ERROR_PARSE = 4;

    private int code = ERROR_UNKNOWN;
    private String message;
    private T data;
    private boolean hasData;
    private String errorInfo;
    private String extraInfo;
    private String rawResponse;

    public JsonResult() {
    }

    public static <T> JsonResult<T> success(T data) {
        JsonResult<T> r = new JsonResult<>();
        r.setCode(CODE_SUCCESS);
        r.setData(data);
        return r;
    }

    public static <T> JsonResult<T> failure(int code, String message) {
        JsonResult<T> r = new JsonResult<>();
        r.setCode(code);
        r.setMessage(message);
        return r;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** Same as getCode(); kept for the callers that read it under this name. */
    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        this.hasData = data != null;
    }

    public boolean hasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtra() {
        return extraInfo;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    @Override
    public String toString() {
        return "JsonResult{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
