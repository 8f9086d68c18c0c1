package app.delegate;

import android.content.Context;
import android.graphics.Rect;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.uilib.LoadingDialog;
import cn.zenrevik.kwmusiccar.ui.dialog.LoginDialogFactory;

/**
 * Holds the app's customiser ({@link #delegate}) and the theme-level switches that pages and
 * dialogs ask for.
 */
public final class ThemeManager {

    public static AppDelegate delegate = DefaultAppDelegate.INSTANCE;
    public static final ThemeManager INSTANCE = new ThemeManager();
    public static final ThemeManager instance = INSTANCE;

    /** The default theme brings no login dialog of its own: callers fall back to LoginDialog. */
    private final LoginDialogFactory loginDialogFactory = (context, title) -> null;

    private ThemeManager() {
    }

    /** The ZPLY (ultimate sound) option is not offered by this build's theme. */
    public boolean isZplyEnabled() {
        return false;
    }

    public boolean isZpSupported() {
        return false;
    }

    public LoadingDialog createLoadingDialog(Context context) {
        return new LoadingDialog(context);
    }

    public LoginDialogFactory getLoginDialogFactory() {
        return loginDialogFactory;
    }

    /** Extra insets of the screen around dialogs: none. */
    public Rect getInsets() {
        return new Rect();
    }

    /** The visible area of the main window, or an empty rect when none is showing. */
    public Rect getDecorRect() {
        Rect rect = new Rect();
        android.app.Activity top = app.localmusic.ActivityHolder.INSTANCE.getTop();
        if (top != null) {
            top.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }
        return rect;
    }

    /** True when the theme takes over the page's own media start: never for the default theme. */
    public boolean isAppliedTo(Fragment fragment) {
        return delegate.shouldInterceptRelaxFragment((cn.zenrevik.kwmusiccar.ui.relax.RelaxSubFragment) fragment);
    }

    /** Gives a home tab the skin's background: the deep one in the night skin. */
    public void applyTabTheme(Fragment fragment, cn.zenrevik.kwmusiccar.ui.homeradio.HomeTab.Builder<?> builder) {
        builder.setDeep(skin.ResourceManager.getInstance().isDeep());
    }
}
