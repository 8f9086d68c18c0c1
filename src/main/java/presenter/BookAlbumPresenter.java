/*
 * Loads an audiobook's details and its charge info, and handles the subscribe and collect actions
 * for the album screen. Each load calls the book API with a callback that checks the view before
 * reporting. Charge info is stored in chargeInfo and pushed to the view from that field. Subscribe
 * results reach the view as a collect flag, while collect toggling is reported only through
 * toasts. No request is stored, so onDestroy does nothing beyond the superclass.
 */
package presenter;

import log.Logger;

import b3.BookChargeRequest;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.BookChargeInfo;

import d9.BookAlbumView;

import app.localmusic.ToastUtils;

import w2.BookCallbacks;
import w2.BookManager;

import z2.ApiCallback;
import z2.ApiStatus;
import z2.BookApi;

public class BookAlbumPresenter extends BasePresenter<BookAlbumView> {
    private BookChargeInfo chargeInfo;

    /**
     * Tag for the charge-info error log and the subscribe status logs.
     */
    private String logTag = "TingShuAlbumPresenter";

    private boolean isViewDetached() {
        return getView() == null;
    }

    private void showError(int errorNo) {
        if (getView() != null) {
            getView().onError(errorNo);
        }
    }

    private void showChargeInfo() {
        if (getView() != null) {
            getView().onChargeInfo(chargeInfo);
        }
    }

    /**
     * No loading state is shown. book must be non-null because mBookId is read directly.
     * chargeInfo is overwritten by each result, including null on failure, so it reflects only the
     * latest answer.
     */
    public void loadChargeInfo(BookBean book) {
        BookChargeRequest request = new BookChargeRequest();
        request.setBookId(book.mBookId);
        BookApi.getBookCharge(request, new ApiCallback<>() {
            @Override
            public void onResult(ApiStatus status, BookChargeInfo bookChargeInfo) {
                chargeInfo = bookChargeInfo;
                if (chargeInfo != null) {
                    showChargeInfo();
                } else {
                    showError(status.code);
                    Logger.error(logTag, "error---:" + status.code + "--" + status.message);
                }
            }
        });
    }

    /**
     * Uses onBookLoading instead of showLoading, and reports a failure through onBookError with
     * the raw status code rather than through notifyError.
     */
    public void loadBook(long id) {
        if (getView() != null) {
            getView().onBookLoading();
        }
        BookApi.getBook(id, new ApiCallback<BookBean>() {
            @Override
            public void onResult(ApiStatus status, BookBean b) {
                if (b != null) {
                    if (!isViewDetached()) {
                        getView().onBook(b);
                    }
                } else {
                    if (!isViewDetached()) {
                        getView().onBookError(status.code);
                    }
                }
            }
        });
    }


    /**
     * A null book is ignored with no view call.
     */
    public void subscribeBook(BookBean book) {
        if (book != null) {
            Logger.debug("kuwolog", "测试收藏" + book.mBookId);
            BookManager.getInstance().subscribeBook(book.mBookId, new BookCallbacks.SubscribeCallback() {
                @Override
                public void onStatus(int subscribeStatus) {
                    // Status 2 reports collected (true). Statuses 1 and -1 both report not
                    // collected. Any other value leaves the view untouched and logs nothing.
                    if (subscribeStatus == 2) {
                        Logger.info(logTag, "已订阅");
                        if (getView() != null) {
                            getView().onCollectStatus(true);
                        }
                    } else if (subscribeStatus == 1) {
                        Logger.info(logTag, "立即订阅");
                        if (getView() != null) {
                            getView().onCollectStatus(false);
                        }
                    } else if (subscribeStatus == -1) {
                        Logger.info(logTag, "未登录");
                        if (getView() != null) {
                            getView().onCollectStatus(false);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null book is ignored. Failure shows one toast and each outcome shows its own; the view
     * itself is never called here.
     */
    public void toggleCollect(BookBean book) {
        if (book != null) {
            BookManager.getInstance().collectBook(book, new BookCallbacks.CollectCallback() {
                @Override
                public void onFailed() {
                    ToastUtils.show("操作失败");
                }

                @Override
                public void onResult(boolean isCollect) {
                    if (isCollect) {
                        ToastUtils.show("收藏成功");
                    } else {
                        ToastUtils.show("取消收藏成功");
                    }
                }
            });
        }
    }
}
