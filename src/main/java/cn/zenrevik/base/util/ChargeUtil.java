package cn.zenrevik.base.util;

import java.util.ArrayList;
import java.util.List;

import b3.BookChargeRequest;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import d3.ChapterPlayTask;
import vip.VipManager;
import z2.BookApi;

/**
 * The charge check of a book's chapters: free chapters (mPayType 1) always play; charged ones
 * (mPayType 0) only for a VIP user of a book the VIP covers (the server's charge information).
 * Billing answers "not paid", so a user without VIP keeps the charged chapters locked. When any
 * chapter may play, the task's chapters pass (a list shows its locked chapters too; the player and
 * the downloads check each chapter alone); when none may, the charge is required.
 */
public final class ChargeUtil {
    private ChargeUtil() {
    }

    public static void checkCharge(ChapterPlayTask task, boolean showDialog) {
        List<ChapterBean> free = new ArrayList<>();
        for (ChapterBean chapter : task.chapters) {
            if (chapter.mPayType != 0) {
                free.add(chapter);
            }
        }
        if (free.size() == task.chapters.size() || !VipManager.isVip()) {
            answer(task, free, showDialog);
            return;
        }
        BookChargeRequest request = new BookChargeRequest();
        request.setBookId(task.book.mBookId);
        BookApi.getBookCharge(request, (status, info) -> answer(task, info != null && info.isVIP ? task.chapters : free, showDialog));
    }

    private static void answer(ChapterPlayTask task, List<ChapterBean> playable, boolean showDialog) {
        if (playable.isEmpty()) {
            if (showDialog) {
                ActivityUtil.showVipDialog(MainActivity.getMainActivity(), false);
            }
            task.onChargeRequired();
            return;
        }
        if (task.isAutoPlay()) {
            task.onChaptersPrepared(playable);
        }
        task.onChargeSuccess(task.chapters);
    }
}
