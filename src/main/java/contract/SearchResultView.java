package contract;

import java.util.List;

import adbean.AdInfo;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.SearchDirectInfo;

/** What the song-search presenter reports to its page. */
public interface SearchResultView {
    void onLoadStart();

    /** what: 2 network error, 3 nothing found, other values a general error. */
    void onLoadFailed(int what);

    void onLoadSuccess(KwList<Music> data);

    void onSearchDirectLoaded(List<SearchDirectInfo> directList);

    void onAdInfoLoaded(List<AdInfo> ads);
}
