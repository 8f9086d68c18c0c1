package network;

import z2.RequestError;

/** Why a request failed, as z2.RequestError. */
public class ErrorInfo extends RequestError {
    public ErrorInfo(int code, String message) {
        super(code, message);
    }
}
