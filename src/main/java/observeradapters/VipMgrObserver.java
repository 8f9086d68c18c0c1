package observeradapters;

import java.util.List;

import cn.zenrevik.base.bean.VipUserInfo;

/** VIP manager observer ({@code m3.MessageTypes.OBSERVER_VIP_MGR}); no-ops by default. */
public class VipMgrObserver {
    public void onLoaded(List<VipUserInfo> list) {
    }

    public void onLoadFailed(int code, String msg) {
    }
}
