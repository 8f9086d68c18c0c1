/*
 * Loads books similar to a given one and handles collecting a book from that screen. Results reach
 * the view only when it is attached. A missing result or a missing inner list is logged and
 * reported with the status code. Collect outcomes become toasts and a log line, and a collect
 * failure does nothing.
 */
package presenter;

import log.Logger;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.KwList;

import d9.SimilarBookView;

import request.PageRequest;

import java.util.List;

import app.localmusic.ToastUtils;

import w2.BookCallbacks;
import w2.BookManager;

import z2.ApiCallback;
import z2.ApiStatus;
import z2.BookApi;

public class SimilarBookPresenter extends BasePresenter<SimilarBookView> {

    private PageRequest request;

    private void showError(int code) {
        if (getView() != null) {
            getView().onError(code);
        }
    }

    private void showBooks(List<BookBean> books) {
        if (getView() != null) {
            getView().onSuccess(books);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    public void toggleCollect(BookBean book) {
        // book is checked for null only in the log line; it is passed to collectBook as is.
        BookManager.getInstance().collectBook(book, new BookCallbacks.CollectCallback() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onResult(boolean isCollect) {
                Logger.info("SimilarBookPresenter", "[subscribeOrCancelBook] collect: " + isCollect + ", " + (book == null ? "-" : book.mName));
                if (isCollect) {
                    ToastUtils.show("收藏成功");
                } else {
                    ToastUtils.show("取消收藏成功");
                }
            }
        });
    }

    public void loadSimilarBooks(BookBean book, int page, int size) {
        super.showLoading();
        // The page and size parameters are not passed on; the call always sends 0 and 30 in their
        // place, whatever the caller asks for.
        BookApi.getSimilarBooks(book.mBookId, 0, 30, new ApiCallback<>() {
            @Override
            public void onResult(ApiStatus status, KwList<BookBean> tingShuList) {
                // An empty inner list still counts as success and is shown; no empty state is
                // raised.
                if (tingShuList != null && tingShuList.getList() != null) {
                    showBooks(tingShuList.getList());
                } else {
                    showError(status.code);
                    Logger.error("SimilarBookPresenter", "fetchTSSimilarAlbum e:" + status.code + ",msg:" + status.message);
                }
            }
        });
    }


}
