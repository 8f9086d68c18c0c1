/*
 * Shows one page of the books BookManager holds locally, or the empty state when that page has no
 * books.
 */
package presenter;

import cn.zenrevik.bean.BookBean;

import d9.LocalBookView;

import request.PageRequest;

import java.util.List;

import w2.BookManager;

public class LocalBookPresenter extends BasePresenter<LocalBookView> {

    private PageRequest request;

    private void handleBooks(List<BookBean> books) {
        if (books.size() == 0) {
            notifyError(ERROR_EMPTY);
            return;
        }
        showBooks(books);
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

    /**
     * Reads synchronously from BookManager without showLoading: the page-th page of size books.
     * type and requestId are not used.
     */
    public void loadLocalBooks(int type, String requestId, int page, int size) {
        List<BookBean> books = BookManager.getInstance().getLocalBooks();
        // Both ends are clamped to the list size, so a page past the end gives an empty sub-list
        // and ERROR_EMPTY. Example: 25 books with size 10 give subList(20, 25), five books, for
        // page 2; page 3 gives subList(25, 25), which is empty.
        handleBooks(books.subList(Math.min(page * size, books.size()), Math.min((page + 1) * size, books.size())));
    }
}
