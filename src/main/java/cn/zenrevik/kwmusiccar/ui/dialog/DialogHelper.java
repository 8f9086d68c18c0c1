package cn.zenrevik.kwmusiccar.ui.dialog;

/**
 * The name some callers use for DialogUtils. It adds nothing: every DialogHelper.xxx(...) call is
 * DialogUtils.xxx(...).
 */
public final class DialogHelper extends DialogUtils {
    private DialogHelper() {
    }
}
