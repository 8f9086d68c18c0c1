/*
 * Loads one page of books for a sub-classification with no filters and one fixed sorter, and wraps
 * the result in a KwList for the view. Success is judged by status code 200 alone, not by the
 * data. Errors pass the status code straight to the view's onError.
 */
package presenter;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.SorterValueBean;
import cn.zenrevik.bean.SubClassifyBean;

import d9.ClassifyBookView;

import b3.SubClassifyRequest;

import java.util.ArrayList;
import java.util.List;

import z2.ApiCallback;
import z2.ApiStatus;
import z2.BookApi;

public class ClassifyBookPresenter extends BasePresenter<ClassifyBookView> {

    private void showError(int code) {
        if (getView() != null) {
            getView().onError(code);
        }
    }

    private void showBooks(List<BookBean> books) {
        if (getView() != null) {
            getView().onSuccess(new KwList<>(books));
        }
    }


    public void loadSubClassifyBooks(SubClassifyBean subClassifyBean, int page, int size) {
        // subClassifyBean must be non-null. The API request is not kept, so it cannot be cancelled
        // when the presenter is destroyed.
        super.showLoading();
        SubClassifyRequest request = new SubClassifyRequest();
        request.setCategoryId(subClassifyBean.categoryId);
        request.setId(subClassifyBean.id);
        SorterValueBean sorterValueBean = new SorterValueBean();
        // The sorter name and tag are fixed, so every call uses the same ordering; filters are an
        // empty list rather than null.
        sorterValueBean.name = "综合排序";
        sorterValueBean.tag = "tsScore";
        request.setFilters(new ArrayList<>());
        request.setSorter(sorterValueBean);
        request.setPage(page);
        request.setPageSize(size);
        BookApi.getSubClassifyBooks(request, new ApiCallback<>() {
            @Override
            public void onResult(ApiStatus status, List<BookBean> subClassifyBeans) {
                // With code 200 the list is wrapped and shown with no empty check, so no empty
                // state is raised here.
                if (status.code == 200) {
                    showBooks(subClassifyBeans);
                } else {
                    showError(status.code);
                }
            }
        });
    }

}
