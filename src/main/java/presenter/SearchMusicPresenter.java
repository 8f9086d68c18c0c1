package presenter;

import java.util.List;

import adbean.AdInfo;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.SearchDirectInfo;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.kwmusiccar.ui.base.BaseOnlineListFragment;
import contract.SearchResultView;
import model.JsonResult;
import network.SearchNetwork;
import vip.VipManager;

/**
 * Loads a keyword's songs page by page (pageIndex from 0), its direct hits and the search ads for
 * the attached page. Results that arrive after the page has gone are dropped.
 */
public class SearchMusicPresenter implements BaseOnlineListFragment.Detachable {
    private SearchResultView view;

    public void attachView(SearchResultView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public SearchResultView getView() {
        return view;
    }

    /** type is the list type of the page (-1 for a plain song search). */
    public void load(int type, String keyword, int pageIndex, int pageSize) {
        if (view == null) {
            return;
        }
        view.onLoadStart();
        if (keyword == null || keyword.trim().isEmpty()) {
            view.onLoadFailed(JsonResult.ERROR_EMPTY);
            return;
        }
        SearchNetwork.searchMusic(keyword.trim(), pageIndex, pageSize, result -> {
            if (view == null) {
                return;
            }
            KwList<Music> page = result.getData();
            if (!result.isSuccess()) {
                view.onLoadFailed(result.getCode());
            } else if (page == null || page.size() == 0) {
                view.onLoadFailed(JsonResult.ERROR_EMPTY);
            } else {
                view.onLoadSuccess(page);
            }
        });
    }

    public void loadSearchDirect(String keyword) {
        if (view == null || keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        SearchNetwork.searchDirect(keyword.trim(), result -> {
            if (view != null && result.isSuccess()) {
                view.onSearchDirectLoaded(result.getData());
            }
        });
    }

    /** VIP users see no ads. */
    public void fetchSearchAdInfo() {
        if (view == null || VipManager.isVip()) {
            return;
        }
        SearchNetwork.fetchAds(AdType.SEARCH_MUSIC_AD.name(), result -> {
            if (view != null) {
                List<AdInfo> ads = result.isSuccess() ? result.getData() : null;
                view.onAdInfoLoaded(ads);
            }
        });
    }
}
