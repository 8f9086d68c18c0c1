package h5;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.List;

import cn.zenrevik.base.uilib.kwnavigation.KwNavHostFragment;

/** Opens pages in the main window's nav host; the back key or goBack() pops them. */
public final class FragmentLauncher {

    private static WeakReference<KwNavHostFragment> host = new WeakReference<>(null);

    private FragmentLauncher() {
    }

    public static void register(KwNavHostFragment navHost) {
        host = new WeakReference<>(navHost);
    }

    public static void clear() {
        host.clear();
    }

    public static Fragment open(Class<? extends Fragment> pageClass, Bundle args) {
        KwNavHostFragment navHost = host.get();
        if (navHost == null || !navHost.isAdded() || navHost.getChildFragmentManager().isStateSaved()) {
            return null;
        }
        return navHost.navigate(pageClass, args);
    }

    public static Fragment launch(Class<? extends Fragment> pageClass) {
        return open(pageClass, null);
    }

    public static Fragment launch(Class<? extends Fragment> pageClass, Bundle args) {
        return open(pageClass, args);
    }

    public static Fragment launchWithArgs(Class<? extends Fragment> pageClass, Bundle args) {
        return open(pageClass, args);
    }

    public static Fragment startFragment(Class<? extends Fragment> pageClass, Bundle args) {
        return open(pageClass, args);
    }

    public static Fragment showFragment(Class<? extends Fragment> pageClass) {
        return open(pageClass, null);
    }

    /** Pops the top page. */
    public static boolean goBack() {
        KwNavHostFragment navHost = host.get();
        return navHost != null && navHost.isAdded() && navHost.navigateUp();
    }

    public static boolean close() {
        return goBack();
    }

    /** True when a page of that class is open anywhere in the host. */
    public static boolean isShowing(Class<? extends Fragment> pageClass) {
        KwNavHostFragment navHost = host.get();
        if (navHost == null || !navHost.isAdded()) {
            return false;
        }
        List<Fragment> pages = navHost.getChildFragmentManager().getFragments();
        for (Fragment page : pages) {
            if (pageClass.isInstance(page)) {
                return true;
            }
        }
        return false;
    }

    /** True when the top page is of that class. */
    public static boolean isTop(Class<? extends Fragment> pageClass) {
        KwNavHostFragment navHost = host.get();
        return navHost != null && navHost.isAdded() && pageClass.isInstance(navHost.getTopPage());
    }
}
