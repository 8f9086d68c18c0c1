/*
 * Reloads a single billboard by its id and shows the first entry the server returns. The id is
 * wrapped in a one-element array for the batch request, and the request is kept so onDestroy can
 * cancel it.
 */
package presenter;

import cn.zenrevik.base.bean.quku.BillboardInfo;

import d9.BillboardDetailView;

import network.ArtistNetwork;
import network.LoadListener;

import request.PageRequest;

import java.util.List;

import model.JsonResult;

public class BillboardDetailPresenter extends BasePresenter<BillboardDetailView> {
    private PageRequest request;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    public void loadBillboard(BillboardInfo item) {
        super.showLoading();
        request = ArtistNetwork.requestBillboards(new long[]{item.getId()},
                new LoadListener<List<BillboardInfo>>() {
                    @Override
                    public void onLoaded(JsonResult<List<BillboardInfo>> response) {
                        // Success needs a non-null response, a success flag and at least one
                        // entry; only index 0 reaches the view.
                        if (response != null && response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                            if (getView() != null) {
                                getView().onSuccess(response.getData().get(0));
                            }
                        } else {
                            // Only a non-null failed response maps its error code. A null
                            // response, or a successful one with null or empty data, becomes
                            // ERROR_EMPTY. Example: success with an empty list makes the test
                            // false, so the result is ERROR_EMPTY.
                            notifyError(response != null && !response.isSuccess() ? toErrorType(response.getErrorCode()) : ERROR_EMPTY);
                        }
                    }
                });
    }
}
