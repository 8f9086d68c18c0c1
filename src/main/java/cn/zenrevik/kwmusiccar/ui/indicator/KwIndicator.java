package cn.zenrevik.kwmusiccar.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import tabs.TabIndicatorAdapter;

/** A row of tabs bound to a ViewPager: a tab tap turns the page, a page turn selects its tab. */
public class KwIndicator extends LinearLayout {

    private TabIndicatorAdapter adapter;
    private ViewPager viewPager;
    private int selected;

    public KwIndicator(Context context) {
        super(context);
    }

    public KwIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabAdapter(TabIndicatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            View tab = adapter.createTabView(i);
            tab.setOnClickListener(v -> select(index));
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateSkin();
    }

    /** Needs the pager's adapter to be set first. */
    public void bindViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                updateSkin();
            }
        });
        selected = pager.getCurrentItem();
        updateSkin();
    }

    public void select(int index) {
        selected = index;
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        updateSkin();
    }

    public int getSelected() {
        return selected;
    }

    public void updateSkin() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            adapter.bindTab(getChildAt(i), i == selected);
        }
    }
}
