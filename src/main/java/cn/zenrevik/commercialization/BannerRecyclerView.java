package cn.zenrevik.commercialization;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import i3.Banner;

import java.util.List;

/** The row that shows an ad place's banners, one line per banner title. */
public class BannerRecyclerView extends LinearLayout {
    public BannerRecyclerView(Context context) {
        this(context, null);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBanners(List<Banner> banners) {
        removeAllViews();
        for (Banner banner : banners) {
            TextView view = new TextView(getContext());
            view.setText(banner.getTitle());
            addView(view);
        }
    }
}
