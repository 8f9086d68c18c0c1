package contract;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;

/** An album's songs, page by page. */
public interface AlbumDetailView extends d9.BaseView {
    /** A page of songs; an empty one (after the first) means there are no more. */
    void onLoadSuccess(KwList<Music> musics);

    /** A load failed: 2 network, 3 nothing, other general. */
    void onStateChanged(int state);

    void onRefresh();
}
