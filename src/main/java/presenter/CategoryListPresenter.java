/*
 * Loads the grouped category lists, each group a KwList, and passes them to the view.
 * loadCategories shows loading and keeps the request so onDestroy can cancel it. Failures go
 * through the error-code mapping.
 */
package presenter;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.CategoryListInfo;

import d9.CategoryListView;

import network.ArtistNetwork;
import network.LoadListener;

import request.PageRequest;

import java.util.List;

import model.JsonResult;

public class CategoryListPresenter extends BasePresenter<CategoryListView> {
    private PageRequest request;

    private void showCategories(List<KwList<CategoryListInfo>> categories) {
        // Only the outer list is checked: null or zero groups give ERROR_EMPTY, while groups that
        // are themselves empty are still passed on.
        if (categories == null || categories.size() == 0) {
            notifyError(ERROR_EMPTY);
        } else {
            if (getView() != null) {
                getView().onSuccess(categories);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    public void loadCategories() {
        super.showLoading();
        request = ArtistNetwork.requestCategories(new LoadListener<List<KwList<CategoryListInfo>>>() {
            @Override
            public void onLoaded(JsonResult<List<KwList<CategoryListInfo>>> response) {
                if (response.isSuccess()) {
                    showCategories(response.getData());
                } else {
                    notifyError(BasePresenter.toErrorType(response.getErrorCode()));
                }
            }
        });
    }
}
