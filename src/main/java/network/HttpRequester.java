package network;

import b3.BookChargeRequest;
import cn.zenrevik.bean.online.BookChargeInfo;
import request.PageRequest;
import z2.BookApi;

/** Runs typed requests; the book charge request goes to z2.BookApi. */
public final class HttpRequester {
    private HttpRequester() {
    }

    public static PageRequest request(BookChargeRequest request, ResponseCallback<BookChargeInfo> callback) {
        return BookApi.requestChargeInfo(request, (error, data) -> {
            if (callback != null) {
                callback.onResult(error == null ? null : new ErrorInfo(error.code, error.message), data);
            }
        });
    }
}
