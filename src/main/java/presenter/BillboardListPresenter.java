/*
 * Loads the first page of billboards and, separately, the billboard banner ads. The last
 * successful billboard list is cached in billboards, so a failed reload shows that list again
 * instead of an error. Banners use their own callback and their own empty case. Only the billboard
 * request is kept for cancellation in onDestroy.
 */
package presenter;

import cn.zenrevik.base.bean.quku.BillboardInfoV2;
import cn.zenrevik.commercialization.AdType;

import d9.BillboardListView;

import network.ArtistNetwork;
import network.LoadListener;

import request.PageRequest;

import h3.AdNetwork;

import i3.Banner;

import java.util.List;

import model.JsonResult;

public class BillboardListPresenter extends BasePresenter<BillboardListView> {
    /**
     * Null until the first successful load; afterwards it holds the most recent success, even if
     * that was null or empty.
     */
    List<BillboardInfoV2> billboards;
    private PageRequest request;

    private void showBanners(JsonResult<List<Banner>> data) {
        // A null response, null data or zero items all go to onNoBanners; banners never reach the
        // error state.
        if (data == null || data.getData() == null || data.getData().size() <= 0) {
            if (getView() != null) {
                getView().onNoBanners();
            }
        } else {
            if (getView() != null) {
                getView().onBanners(data.getData());
            }
        }
    }

    private void handleBillboards(List<BillboardInfoV2> billboardList) {
        if (billboardList == null || billboardList.size() == 0) {
            notifyError(ERROR_EMPTY);
        } else {
            showBillboards(billboardList);
        }
    }

    protected void showBillboards(List<BillboardInfoV2> billboardList) {
        if (getView() != null) {
            getView().onSuccess(billboardList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }


    public void loadBillboards() {
        super.showLoading();
        // The request always asks for page 0 with 10 items.
        request = ArtistNetwork.requestBillboardList(0, 10, new LoadListener<List<BillboardInfoV2>>() {
            @Override
            public void onLoaded(JsonResult<List<BillboardInfoV2>> response) {
                // On success the cache is replaced, and handleBillboards reports null or empty
                // data as ERROR_EMPTY. On failure with a cached list, the error is not reported
                // and the cached list is shown again. Only a failure with no cache reports the
                // error.
                if (response.isSuccess()) {
                    billboards = response.getData();
                } else if (billboards == null) {
                    notifyError(toErrorType(response.getErrorCode()));
                    return;
                }
                handleBillboards(billboards);

            }
        });
    }

    /**
     * No loading state is shown, and the ad request is not stored, so onDestroy has nothing to
     * cancel for it.
     */
    public void loadBanners() {
        //广告
        AdNetwork.requestAds(AdType.BILLBOARD_BANNER.getValue(),
                new LoadListener<List<Banner>>() {
                    @Override
                    public void onLoaded(JsonResult<List<Banner>> response) {
                        showBanners(response);
                    }
                });
    }
}
