package d9;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.BookChargeInfo;

/** The book page as BookAlbumPresenter drives it. */
public interface BookAlbumView extends BaseView {
    void onBookLoading();

    void onBook(BookBean book);

    void onBookError(int code);

    void onChargeInfo(BookChargeInfo chargeInfo);

    void onCollectStatus(boolean collected);

    void onError(int code);
}
