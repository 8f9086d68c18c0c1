package vipcallback;

/** The outcome of a VIP request: 200 when the server answered. */
public class CallbackResult {
    public final int code;
    public final String message;

    public CallbackResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
