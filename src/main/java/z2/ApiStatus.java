package z2;

/** Outcome of a book request: code 200 on success, otherwise the failure code; and a message. */
public class ApiStatus {
    public static final int OK = 200;

    public final int code;
    public final String message;

    public ApiStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == OK;
    }
}
