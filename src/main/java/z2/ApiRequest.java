package z2;

import request.PageRequest;

/** Handle of a running book request; after cancel() its callback is not called. */
public class ApiRequest {
    private final PageRequest request;

    ApiRequest(PageRequest request) {
        this.request = request;
    }

    public void cancel() {
        request.cancel();
    }
}
