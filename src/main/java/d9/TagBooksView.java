package d9;

/** A page the audiobook presenter drives: the loaded data, or an error code (3 empty). */
public interface TagBooksView extends BaseView {
    void onSuccess(cn.zenrevik.bean.KwList<cn.zenrevik.bean.BookBean> data);

    void onError(int code);
}
