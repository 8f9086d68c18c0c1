package d9;

import java.util.List;

import cn.zenrevik.bean.BookBean;

/** The downloaded books. */
public interface LocalBookView extends BaseView {
    void onSuccess(List<BookBean> books);
}
