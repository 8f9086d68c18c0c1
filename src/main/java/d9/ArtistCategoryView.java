package d9;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;

public interface ArtistCategoryView extends BaseView {
    void onSuccess(KwList<ArtistCategoryInfo> categories);
}
