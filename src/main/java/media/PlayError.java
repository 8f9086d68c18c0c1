package media;

/** A playback failure: a code and a message. */
public class PlayError {
    public final int code;
    public final String message;

    public PlayError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PlayError{" + code + ", " + message + "}";
    }
}
