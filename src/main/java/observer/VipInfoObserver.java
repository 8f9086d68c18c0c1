package observer;

import java.util.List;

import cn.zenrevik.base.bean.VipUserInfo;

/** The user's VIP records changed ({@code m3.MessageTypes.VIP_INFO}). */
public interface VipInfoObserver {
    void onVipInfoChanged(List<VipUserInfo> vipUserInfos);
}
