package cn.zenrevik.base.util;

import java.util.List;

import cn.zenrevik.bean.ChapterBean;
import d3.ChapterPlayTask;

/**
 * Charge check for audiobook chapters. Purchases are not available here (the user has paid for
 * nothing), so a list holding any paid chapter (mPayType != 0) is reported as charge-required;
 * a list of free chapters passes.
 */
public final class ChargeUtil {
    private ChargeUtil() {
    }

    public static void checkCharge(ChapterPlayTask task, boolean fromUser) {
        if (task == null) {
            return;
        }
        List<ChapterBean> chapters = task.getChapters();
        if (chapters != null) {
            for (ChapterBean chapter : chapters) {
                if (chapter != null && chapter.mPayType != 0) {
                    task.onChargeRequired();
                    return;
                }
            }
        }
        task.onChargeSuccess(chapters);
    }
}
