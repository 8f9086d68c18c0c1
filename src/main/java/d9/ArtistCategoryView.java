package d9;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;

/** The artist-category page. */
public interface ArtistCategoryView {
    void onSuccess(KwList<ArtistCategoryInfo> categories);

    void onLoadError(int code);
}
