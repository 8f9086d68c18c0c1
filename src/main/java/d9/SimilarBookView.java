package d9;

import java.util.List;

import cn.zenrevik.bean.BookBean;

/** The similar books of a book page. */
public interface SimilarBookView extends BaseView {
    void onSuccess(List<BookBean> books);

    void onError(int code);
}
