package cn.zenrevik.kwmusiccar.ui.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;
import h5.FragmentLauncher;

/**
 * The home page, the nav host's start destination: a row of tabs, one page per tab.
 */
public class HomeFragment extends BaseKuwoFragment {

    /** A home tab: its title and its page. */
    public static final class Tab {
        final String title;
        public final Class<? extends Fragment> page;

        Tab(String title, Class<? extends Fragment> page) {
            this.title = title;
            this.page = page;
        }
    }

    /** The home tabs, in order. */
    public static List<Tab> tabs() {
        List<Tab> tabs = new ArrayList<>();
        tabs.add(new Tab("排行榜", cn.zenrevik.kwmusiccar.ui.fragment.BillboardListFragment.class));
        tabs.add(new Tab("歌单", cn.zenrevik.kwmusiccar.ui.fragment.SongListCategoryFragment.class));
        tabs.add(new Tab("电台", cn.zenrevik.kwmusiccar.ui.homeradio.HomeRadioFragment.class));
        tabs.add(new Tab("真选", cn.zenrevik.kwmusiccar.ui.homezhenxuan.HomeZhenxuanFragment.class));
        tabs.add(new Tab("听书", cn.zenrevik.tingshu.fragment.TingShuClassifyFragment.class));
        tabs.add(new Tab("我的", cn.zenrevik.kwmusiccar.ui.fragment.MineFragment.class));
        tabs.add(new Tab("歌手", cn.zenrevik.kwmusiccar.ui.fragment.ArtistCategoryFragment.class));
        return tabs;
    }

    /** The search page opened by the search button; null hides the button. */
    static Class<? extends Fragment> searchPage() {
        return cn.zenrevik.kwmusiccar.ui.search.SearchFragment.class;
    }

    private static final String KEY_PAGE_CONTAINER_ID = "kw:pageContainerId";
    private static final String KEY_SELECTED = "kw:selectedTab";
    /** Kept across recreation: a restored tab page names its container by this id. */
    private int pageContainerId = View.generateViewId();
    private final List<TextView> tabViews = new ArrayList<>();
    private int selected = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            pageContainerId = savedInstanceState.getInt(KEY_PAGE_CONTAINER_ID, pageContainerId);
            selected = savedInstanceState.getInt(KEY_SELECTED, selected);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PAGE_CONTAINER_ID, pageContainerId);
        outState.putInt(KEY_SELECTED, selected);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getResources().getColor(R.color.main_background_color, null));
        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        tabViews.clear();
        List<Tab> tabs = tabs();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = new Button(inflater.getContext());
            tab.setText(tabs.get(i).title);
            tab.setOnClickListener(v -> select(index));
            bar.addView(tab);
            tabViews.add(tab);
        }
        ImageButton search = new ImageButton(inflater.getContext());
        search.setImageResource(android.R.drawable.ic_menu_search);
        search.setContentDescription(getString(R.string.layout_search));
        final Class<? extends Fragment> searchPage = searchPage();
        search.setVisibility(searchPage == null ? View.GONE : View.VISIBLE);
        search.setOnClickListener(v -> {
            String title = getString(R.string.layout_search);
            FragmentLauncher.open(searchPage, createArguments(title,
                    SourceType.makeSourceTypeWithRoot(null).appendChild(title)));
        });
        bar.addView(new View(inflater.getContext()), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(search);
        root.addView(bar);
        FrameLayout pages = new FrameLayout(inflater.getContext());
        pages.setId(pageContainerId);
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!tabViews.isEmpty()) {
            // A new view shows the selected tab again (the first one at the start).
            int index = selected >= 0 && selected < tabViews.size() ? selected : 0;
            if (getChildFragmentManager().findFragmentById(pageContainerId) == null) {
                selected = -1;
            }
            select(index);
            for (int i = 0; i < tabViews.size(); i++) {
                tabViews.get(i).setSelected(i == index);
            }
        }
    }

    /** Shows the page of tab {@code index}. */
    public void select(int index) {
        if (index == selected) {
            return;
        }
        Tab tab = tabs().get(index);
        Fragment page = getChildFragmentManager().getFragmentFactory()
                .instantiate(requireContext().getClassLoader(), tab.page.getName());
        page.setArguments(createArguments(tab.title, SourceType.makeSourceTypeWithRoot(null).appendChild(tab.title)));
        getChildFragmentManager().beginTransaction().replace(pageContainerId, page).commitNow();
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        selected = index;
    }

    public int getSelectedTab() {
        return selected;
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }
}
