package app.delegate;

import android.content.Context;
import android.graphics.Rect;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import base.BaseListAdapter;

import cn.zenrevik.base.uilib.LoadingDialog;
import cn.zenrevik.kwmusiccar.ui.dialog.LoginDialogFactory;

/**
 * Holds the app's customiser ({@link #delegate}) and the theme-level switches that pages and
 * dialogs ask for.
 */
public final class ThemeManager {

    public static AppDelegate delegate = DefaultAppDelegate.INSTANCE;
    /** The customiser under the name some pages use. */
    public static AppDelegate appDelegate = DefaultAppDelegate.INSTANCE;
    public static final ThemeManager INSTANCE = new ThemeManager();
    public static final ThemeManager instance = INSTANCE;
    /** The same manager under the name Kotlin callers use. */
    public static final ThemeManager Companion = INSTANCE;

    /** The default theme brings no login dialog of its own: callers fall back to LoginDialog. */
    private final LoginDialogFactory loginDialogFactory = (context, title) -> null;

    private ThemeManager() {
    }

    /**
     * Height of a list dialog: the given height when set, otherwise as tall as its content up to
     * five rows (then the list scrolls).
     */
    public int calcDialogHeight(int height, int rows) {
        if (height > 0) {
            return height;
        }
        if (rows <= 5) {
            return android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        android.content.res.Resources res = cn.zenrevik.kwmusiccar.KwApp.getInstance().getResources();
        return 5 * res.getDimensionPixelSize(cn.zenrevik.kwmusiccaz.R.dimen.x80) + 2 * res.getDimensionPixelSize(cn.zenrevik.kwmusiccaz.R.dimen.x40);
    }

    /** On logout a skin reserved for VIPs goes back to the default one. */
    public void onLogout() {
        if (skin.ResourceManager.getInstance().isVipSkin()) {
            skin.ResourceManager.getInstance().changeSkin(skin.ResourceManager.SKIN_FOLLOW_SYSTEM);
        }
    }

    /** Cells sized by the customiser drop their own padding. */
    public boolean shouldClearPadding() {
        return delegate.isEnabled();
    }

    /** The default theme offers no ZPLY (ultimate sound) option. */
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

    /** Restyles a page after it applied its own day/night colours: the default theme adds nothing. */
    public void applyTo(Fragment fragment, boolean isDarkMode) {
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

    /** Builds a list's layout manager for the theme; the default theme leaves it to the page (null). */
    public interface LayoutManagerProvider {
        androidx.recyclerview.widget.RecyclerView.LayoutManager create(Context context, int listKind);
    }

    /** Told when a page changes between deep and light colours. */
    public interface ThemeListener {
        void notifyThemeChanged(Fragment page, boolean deep);
    }

    private final LayoutManagerProvider layoutManagerProvider = (context, listKind) -> null;
    private final ThemeListener themeListener = (page, deep) -> { };

    public LayoutManagerProvider getLayoutManagerProvider() {
        return layoutManagerProvider;
    }

    public ThemeListener getThemeListener() {
        return themeListener;
    }

    /** Runs open when the theme lets MVs be watched here: the default theme always does. */
    public void checkMvAccess(Fragment from, Runnable open) {
        open.run();
    }

    /** Gives a home tab the skin's background: the deep one in the night skin. */
    public void applyTabTheme(Fragment fragment, cn.zenrevik.kwmusiccar.ui.homeradio.HomeTab.Builder<?> builder) {
        builder.setDeep(skin.ResourceManager.getInstance().isDeep());
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** Grids size their columns to fit the width only in themes that ask for it; not this one. */
    public boolean isAutoFit() {
        return false;
    }

    /** The default theme has no row layouts of its own: null lets the adapter inflate its own. */
    public BaseListAdapter.BaseListViewHolder createViewHolder(BaseListAdapter adapter, ViewGroup parent, int viewType) {
        return null;
    }

    /** Extra theming of a page: the default theme styles pages through their own skin code. */
    public void applyTheme(Fragment fragment, boolean isDark) {
    }

    /** The accessibility label of a switch: its text and whether it is on. */
    public static void setSwitchDescription(android.view.View view, String text, boolean isOn) {
        delegate.setAccessibilityLabel(view, text, !isOn);
    }

    /** The manager in its role of row customiser (createViewHolder). */
    public ThemeManager getAdapterDelegate() {
        return this;
    }

    /** The manager in its role of page customiser (onSkinChanged). */
    public ThemeManager getFragmentDelegate() {
        return this;
    }

    /** A setting of the theme that pages read. */
    public static final class ThemeValue<T> {
        private final T value;

        ThemeValue(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    /** Columns of the Hi-Res zone's tabs. */
    private final ThemeValue<Integer> hiResSpanCountConfig = new ThemeValue<>(4);
    /** Whether the portrait Hi-Res zone shows its logo. */
    private final ThemeValue<Boolean> hiResVerticalLogoConfig = new ThemeValue<>(true);

    public ThemeValue<Integer> getHiResSpanCountConfig() {
        return hiResSpanCountConfig;
    }

    public ThemeValue<Boolean> getHiResVerticalLogoConfig() {
        return hiResVerticalLogoConfig;
    }

    /** The manager in its role of Hi-Res zone customiser (configureTab, onThemeChanged). */
    public ThemeManager getHiResZoneDelegate() {
        return this;
    }

    /** A Hi-Res zone tab before it is built: the skin's background. */
    public void configureTab(Fragment fragment, cn.zenrevik.kwmusiccar.ui.homeradio.HomeTab.Builder<?> builder) {
        applyTabTheme(fragment, builder);
    }

    public void onThemeChanged(Fragment fragment, boolean isNight) {
        applyTheme(fragment, isNight);
    }

    /** A page changed between day and night colours. */
    public void onSkinChanged(Fragment fragment, boolean isNight) {
        applyTheme(fragment, isNight);
    }
}
