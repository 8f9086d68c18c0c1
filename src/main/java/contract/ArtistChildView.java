package contract;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistInfo;

/** The artists of a category. */
public interface ArtistChildView extends d9.BaseView {
    void onLoadSuccess(KwList<ArtistInfo> artists);

    /** A load failed: 2 network, 3 nothing, other general. */
    void onStateChanged(int state);

    void onRefresh();
}
