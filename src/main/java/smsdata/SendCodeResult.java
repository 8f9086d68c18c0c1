package smsdata;

/** Answer of the SMS-code service: success with the token that pairs with the sent code, or a message. */
public class SendCodeResult {
    private final boolean success;
    private final String token;
    private final String message;

    public SendCodeResult(boolean success, String token, String message) {
        this.success = success;
        this.token = token == null ? "" : token;
        this.message = message == null ? "" : message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SendCodeResult{success=" + success + ", message='" + message + "'}";
    }
}
