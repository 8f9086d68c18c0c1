package d9;

import cn.zenrevik.base.bean.quku.BillboardInfo;

public interface BillboardDetailView extends BaseView {
    void onSuccess(BillboardInfo billboard);
}
