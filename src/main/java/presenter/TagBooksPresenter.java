/*
 * Loads one page of books for a child tag and shows them; requestedType, page and size are passed
 * through unchanged. Success is judged by a non-null list alone, so an empty list is shown as is.
 * A null list passes the status code to the view's onError. childTag must be non-null.
 */
package presenter;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.KwList;
import cn.zenrevik.bean.TSChildTagListInfo;

import d9.TagBooksView;

import z2.ApiCallback;
import z2.ApiStatus;
import z2.BookApi;

public class TagBooksPresenter extends BasePresenter<TagBooksView> {

    private void showError(int code) {
        if (getView() != null) {
            getView().onError(code);
        }
    }

    private void showBooks(KwList<BookBean> songList) {
        if (getView() != null) {
            getView().onSuccess(songList);
        }
    }

    public void loadTagBooks(TSChildTagListInfo childTag, int requestedType, int page, int size) {
        super.showLoading();
        BookApi.getTagBooks(requestedType, childTag.getId(), page, size, new ApiCallback<>() {
            @Override
            public void onResult(ApiStatus status, KwList<BookBean> kwList) {
                if (kwList != null) {
                    showBooks(kwList);
                } else {
                    showError(status.code);
                }
            }
        });
    }
}
