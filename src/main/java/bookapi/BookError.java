package bookapi;

import z2.RequestError;

/** A failed book request, as z2.RequestError. */
public class BookError extends RequestError {
    public BookError(int code, String message) {
        super(code, message);
    }
}
