package cn.zenrevik.base.uilib.kwnavigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.zenrevik.kwmusiccar.ui.home.HomeFragment;

/**
 * The main window's page host: its child fragment manager holds the home page (the start
 * destination) and, above it, every page opened through FragmentLauncher.
 */
public class KwNavHostFragment extends Fragment {

    private static final String KEY_CONTAINER_ID = "kw:containerId";
    /** Kept across recreation: restored pages name their container by this id. */
    private int containerId = View.generateViewId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, containerId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(containerId);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(containerId) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(containerId, new HomeFragment(), HomeFragment.class.getName())
                    .commitNow();
        }
    }

    public int getContainerId() {
        return containerId;
    }

    /** Opens a page above the current one; back pops it. */
    public Fragment navigate(Class<? extends Fragment> pageClass, Bundle args) {
        FragmentManager manager = getChildFragmentManager();
        Fragment page = manager.getFragmentFactory()
                .instantiate(requireContext().getClassLoader(), pageClass.getName());
        page.setArguments(args);
        Fragment current = manager.findFragmentById(containerId);
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(containerId, page, pageClass.getName())
                .addToBackStack(pageClass.getName())
                .commit();
        manager.executePendingTransactions();
        return page;
    }

    /** Pops the top page; false at the start page. */
    public boolean navigateUp() {
        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() == 0) {
            return false;
        }
        manager.popBackStackImmediate();
        return true;
    }

    /** The page on top, or null before the start page exists. */
    public Fragment getTopPage() {
        java.util.List<Fragment> pages = getChildFragmentManager().getFragments();
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }
}
