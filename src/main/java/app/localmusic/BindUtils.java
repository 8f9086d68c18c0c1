/*
 * Exposes one shared instance whose bindVirtual logs each call and passes a non-null VipBindInfo
 * to DialogUtils.showBindDialog. A null VipBindInfo is logged and ignored.
 */
package app.localmusic;

import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;

import m.VipBindInfo;

import log.Logger;

public final class BindUtils {

    public static final BindUtils INSTANCE = new BindUtils();

    private BindUtils() {
        // 工具类，私有化构造器
    }

    private static final String TAG = "BindUtils";

    public final void bindVirtual(VipBindInfo vipBindInfo) {
        Logger.d(TAG, "bindVirtual");
        if (vipBindInfo == null) {
            Logger.i(TAG, "bind step vipBindInfo null");
            return;
        }
        DialogUtils.showBindDialog(vipBindInfo);
    }

    private static KwDate kwDate = new KwDate();
}
