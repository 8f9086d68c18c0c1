package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Activity;

import cn.zenrevik.base.util.VipJumpUtils;

/**
 * The member activity (campaign) prompt: "去看看" opens the VIP page, "关闭" closes.
 */
public class ActivityDialog extends MessageDialog {
    static final String ENTRANCE = "activity_dialog";

    public ActivityDialog(Activity activity) {
        super(activity);
        setTitleText("会员活动");
        messageView.setText("开通会员，畅享高品质音乐");
        DialogViews.addButton(buttonRow, "关闭", v -> dismiss());
        DialogViews.addButton(buttonRow, "去看看", v -> {
            dismiss();
            VipJumpUtils.showVipPage(activity, ENTRANCE, true);
        });
    }
}
