/*
 * Fetches the artist category list over the network and hands it to the attached view. The
 * listener checks getView() on each branch, because the view may be gone when the response
 * arrives. On success it passes the data on; on failure it passes the mapped error code.
 */
package presenter;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;

import d9.ArtistCategoryView;

import network.ArtistNetwork;
import network.LoadListener;

import request.PageRequest;

import model.JsonResult;

public class ArtistCategoryPresenter extends BasePresenter<ArtistCategoryView> {
    private PageRequest request;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * No showLoading runs and the data is passed on without an empty check. A second call
     * overwrites request, so onDestroy cancels only the latest one.
     */
    public void loadArtistCategories() {
        request = ArtistNetwork.requestArtistCategories(new LoadListener<KwList<ArtistCategoryInfo>>() {
            @Override
            public void onLoaded(JsonResult<KwList<ArtistCategoryInfo>> response) {
                if (response.isSuccess()) {
                    KwList<ArtistCategoryInfo> categories = response.getData();
                    if (getView() != null) {
                        getView().onSuccess(categories);
                    }
                } else {
                    if (getView() != null) {
                        getView().onLoadError(toErrorType(response.getErrorCode()));
                    }
                }
            }
        });
    }
}
