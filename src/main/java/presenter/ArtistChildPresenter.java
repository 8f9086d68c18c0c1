package presenter;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.kwmusiccar.ui.base.BaseOnlineListFragment;
import contract.ArtistChildView;
import model.JsonResult;
import network.ArtistNetwork;
import request.PageRequest;

/** Loads the artists of a category page by page (from 0). */
public class ArtistChildPresenter extends BasePresenter<ArtistChildView> implements BaseOnlineListFragment.Detachable {
    private PageRequest request;

    /** index is the category's name, kept for logs. */
    public void loadArtists(int categoryId, String index, int page, int size) {
        if (request != null) {
            request.cancel();
        }
        request = ArtistNetwork.requestCategoryArtists(categoryId, page, size, result -> {
            ArtistChildView view = getView();
            if (view == null) {
                return;
            }
            KwList<ArtistInfo> artists = result.getData();
            if (!result.isSuccess()) {
                view.onStateChanged(result.getCode());
            } else if (artists == null || artists.size() == 0) {
                view.onStateChanged(JsonResult.ERROR_EMPTY);
            } else {
                view.onLoadSuccess(artists);
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        if (request != null) {
            request.cancel();
        }
    }
}
