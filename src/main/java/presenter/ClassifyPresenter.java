/*
 * Loads the top-level classifications and shows them. Every error is logged with its code and
 * message before the code is passed to the view. Success means status 200, and an empty list is
 * turned into error 3.
 */
package presenter;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.bean.ClassifyBean;

import log.Logger;

import d9.ClassifyView;

import java.util.List;

import z2.ApiCallback;
import z2.ApiStatus;
import z2.BookApi;

public class ClassifyPresenter extends BasePresenter<ClassifyView> {

    private static final String TAG = "w0";

    public void loadClassifies() {
        super.showLoading();
        BookApi.getClassifies(new ApiCallback<List<ClassifyBean>>() {

            @Override
            public void onResult(ApiStatus status, List<ClassifyBean> classifies) {
                if (status.code == 200) {
                    showClassifies(classifies);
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

    protected void showClassifies(List<ClassifyBean> list) {
        if (getView() != null) {
            // The view check comes first, so with no view attached an empty list is neither
            // reported nor logged.
            if (!(list.isEmpty())) {
                getView().onSuccess(new KwList<>(list));
            } else {
                showError(3, "数据为空");
            }
        }
    }


}
