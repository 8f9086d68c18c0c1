package z2;

/** Why a book request failed: a code (see model.JsonResult ERROR_ values, or the server's) and a message. */
public class RequestError {
    public final int code;
    public final String message;

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "RequestError{" + code + ", " + message + "}";
    }
}
