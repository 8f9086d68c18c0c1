package d9;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistInfo;

/** The page that shows a paged list of artists. */
public interface ArtistResultView {
    /** A page of artists came; getTotal() is the count of all pages. */
    void onArtistsLoaded(KwList<ArtistInfo> data);

    /** No page came: 2 failed, 3 there are no artists, other values no network. */
    void onArtistLoadFinished(int state);

    void onEmptyHint();
}
