package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;

import cn.zenrevik.bean.BookBean;

/**
 * The details of an audiobook: name, author, chapter count, state and description.
 */
public class BookDialog extends MessageDialog {

    public BookDialog(Activity activity, BookBean book) {
        super(activity);
        if (book != null) {
            setTitleText(book.mName);
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(book.mArtist)) {
                sb.append("主播：").append(book.mArtist).append('\n');
            }
            sb.append("共").append(book.mCount).append("集 · ")
                    .append(book.mStateType == 1 ? "已完结" : "连载中");
            if (!TextUtils.isEmpty(book.desc)) {
                sb.append("\n\n").append(book.desc);
            }
            messageView.setText(sb);
        }
        DialogViews.addButton(buttonRow, "关闭", v -> dismiss());
    }
}
