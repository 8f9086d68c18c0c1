/*
 * Loads the tag list. A null result logs and reports its status code, and an empty list is turned
 * into error 3. Both error paths go through showError, which logs before it checks the view.
 */
package presenter;

import cn.zenrevik.bean.TSTagInfo;

import log.Logger;

import d9.TagListView;

import java.util.List;

import z2.ApiCallback;
import z2.ApiStatus;
import z2.BookApi;

public class TagListPresenter extends BasePresenter<TagListView> {

    private static final String TAG = "u0";

    public void loadTags() {
        super.showLoading();
        BookApi.getTags(new ApiCallback<>() {
            @Override
            public void onResult(ApiStatus status, List<TSTagInfo> tsTagInfos) {
                if (tsTagInfos != null) {
                    showTags(tsTagInfos);
                } else {
                    showError(status.code, status.message);
                }
            }
        });
    }

    protected void showError(int errorNo, String desc) {
        Logger.error(TAG, "error:" + errorNo + ",msg:" + desc);
        if (getView() != null) {
            getView().onError(errorNo);
        }
    }


    protected void showTags(List<TSTagInfo> tags) {
        if (getView() != null) {
            // Emptiness is checked only when a view is attached, so with no view an empty list is
            // not logged.
            if (tags.isEmpty()) {
                showError(3, "数据为空");
            } else {
                getView().onSuccess(tags);
            }
        }
    }

}
