package cn.zenrevik.commercialization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adbean.AdInfo;
import banner.BannerAdapter;
import banner.BannerClickListener;
import banner.BannerPageListener;
import banner.BannerScrollListener;
import i3.Banner;

/**
 * A horizontal, page-snapping row of ads that turns to the next page every few seconds while auto
 * play is on; an ad place's banners (setBanners) show one title a page.
 */
public class BannerRecyclerView extends RecyclerView {
    private static final long PAGE_MS = 5000;
    private BannerAdapter bannerAdapter;
    private BannerClickListener clickListener;
    private BannerScrollListener scrollListener;
    private BannerPageListener pageListener;
    private boolean autoPlay;
    private int page;
    private int lastState;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
            if (autoPlay && count > 1) {
                showPage((page + 1) % count);
                postDelayed(this, PAGE_MS);
            }
        }
    };

    public BannerRecyclerView(Context context) {
        this(context, null);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(rv, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(rv, newState, lastState);
                }
                if (newState == SCROLL_STATE_IDLE) {
                    int pos = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (pos != NO_POSITION && pos != page) {
                        page = pos;
                        if (pageListener != null) {
                            pageListener.onPageSelected(pos);
                        }
                    }
                }
                lastState = newState;
            }
        });
    }

    public void setBannerAdapter(BannerAdapter adapter, List<AdInfo> ads) {
        bannerAdapter = adapter;
        adapter.clickListenerFrom(this);
        page = 0;
        setAdapter(adapter);
        restart();
    }

    public BannerAdapter getBannerAdapter() {
        return bannerAdapter;
    }

    public BannerClickListener getBannerClickListener() {
        return clickListener;
    }

    public void setBannerClickListener(BannerClickListener listener) {
        clickListener = listener;
    }

    public void setScrollListener(BannerScrollListener listener) {
        scrollListener = listener;
    }

    public void setPageListener(BannerPageListener listener) {
        pageListener = listener;
    }

    /** Shows or hides the row. */
    public void setBannerVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restart();
    }

    private void restart() {
        removeCallbacks(next);
        if (autoPlay) {
            postDelayed(next, PAGE_MS);
        }
    }

    private void showPage(int index) {
        page = index;
        smoothScrollToPosition(index);
        if (pageListener != null) {
            pageListener.onPageSelected(index);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /** Shows an ad place's banners, one page per banner title. */
    public void setBanners(List<Banner> banners) {
        bannerAdapter = null;
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(banners.get(position).getTitle());
            }

            @Override
            public int getItemCount() {
                return banners.size();
            }
        });
        page = 0;
        restart();
    }

}
