package d9;

import cn.zenrevik.base.bean.quku.BillboardInfoV2;

import i3.Banner;

import java.util.List;

public interface BillboardListView extends BaseView {
    void onSuccess(List<BillboardInfoV2> billboards);

    void onBanners(List<Banner> banners);

    void onNoBanners();
}
