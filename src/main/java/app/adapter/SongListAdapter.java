/*
 * Shows song list cells with a cover and name, plus a loading footer kept in the same list as a
 * SongListInfo whose type is -1001. getItemViewType separates footer from cell, onCreateViewHolder
 * picks a loading view or the item_base_quku layout, and onBindViewHolder fills only cells.
 * setData hands over the list by reference, so when addLoadingItem and removeLoadingItem add and
 * remove the footer at its end, the caller's list changes too. With the theme delegate enabled, a
 * non-zero size from setItemSize shapes the cell holders created afterwards.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import log.Logger;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.view.refresh.LoadingItemView;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshItemView;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshLoadingView;
import cn.zenrevik.kwmusiccaz.R;
import recycler.BaseKuwoAdapter;
import app.delegate.ThemeManager;
import imageload.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import skin.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends BaseKuwoAdapter {
    private final static String TAG = "MusicLibFragment";
    private List<SongListInfo> items = new ArrayList<>();
    /**
     * Built once with center crop and rounded corners of the x6 radius, and reused for every cover
     * load.
     */
    private KwRequestOptions options;
    private int itemWidth;
    private int itemHeight;

    public SongListAdapter(Fragment fragment) {
        super(fragment);
        int radius = fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.x6);
        KwRequestOptions options = ImageLoader.getInstance()
                .centerCrop().apply(new RoundedCorners(radius));
        this.options = options;
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        // -1 is the value RecyclerView uses for no position. Such a call returns before any
        // binding, including the base binding.
        if (position == -1) {
            return;
        }
        super.onBindViewHolder(holder, position);
        // Footers return after the base binding, so they get no text or image.
        if (getItemViewType(position) == -1001) {
            return;
        }

        SongListViewHolder viewHolder = (SongListViewHolder) holder;
        SongListInfo item = getItem(position);
        ImageView coverView = viewHolder.coverView;
        // The color is chosen on each bind from the current theme, so a theme change shows after
        // the next rebind.
        if (ResourceManager.getInstance().isDarkTheme()) {
            ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.nameView);
        } else {
            ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.shallow_text_c1), viewHolder.nameView);
        }
        viewHolder.nameView.setText(item.getName());
        AccessibilityHelper.setContentDescription(viewHolder.itemView, item.getName());
        AccessibilityHelper.setAccessibilityFocusable(viewHolder.nameView);
        AccessibilityHelper.logAccessibility(TAG, item.getName());
        String coverUrl = item.getCoverUrl();
        // Loads the cover through the fragment-scoped loader into this holder's image view with
        // the shared options.
        ImageLoader.with(fragment).load(coverUrl)
                .apply(options)
                .into(coverView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // -1001 marks the loading footer, -1000 a regular song list cell
    @Override
    public int getItemViewType(int position) {
        SongListInfo item = items.get(position);
        if (item.getType() == -1001) {
            return -1001;
        }
        return -1000;
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1001) {
            // Both loading views are RefreshItemView: LoadingItemView in vertical orientation and
            // RefreshLoadingView otherwise. Each is wrapped in a SongListViewHolder so that all
            // rows share one holder class.
            RefreshItemView loadingItemView = DeviceUtils.isVertical() ? new LoadingItemView(parent.getContext()) : new RefreshLoadingView(parent.getContext());
            return new SongListViewHolder(loadingItemView);
        }

        // Both branches inflate item_base_quku. The enabled branch also applies the stored size
        // when width and height are both non-zero. For example, 240 and 240 give a padding-free
        // root 240 px wide and a 240 x 240 cover box.
        if (ThemeManager.delegate.isEnabled()) {
            View view = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_base_quku, parent, false);
            SongListViewHolder viewHolder = new SongListViewHolder(view);
            if (itemWidth != 0 && itemHeight != 0) {
                view.setPadding(0,0,0,0);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = itemWidth;
                    view.setLayoutParams(layoutParams);
                }
                View coverView = viewHolder.coverLayout;
                if (coverView != null) {
                    coverView.setPadding(0,0,0,0);
                    layoutParams = coverView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = itemWidth;
                        layoutParams.height = itemHeight;
                        coverView.setLayoutParams(layoutParams);
                    }
                }
            }
            return viewHolder;
        }
        View view = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_base_quku, parent, false);
        SongListViewHolder viewHolder = new SongListViewHolder(view);
        return viewHolder;
    }

    @Override
    public SongListInfo getItem(int position) {
        return items.get(position);
    }

    public void setData(List<SongListInfo> items) {
        // Keeps the caller's list itself, and the footer methods below add to it and remove from
        // it.
        this.items = items;
        Logger.debug(TAG, "setData " + items.size());
        notifyDataSetChanged();
    }

    public void addLoadingItem() {
        // The footer is appended only if the last entry is not already a footer, so repeated calls
        // keep a single footer. Example: with 30 lists the footer lands at index 30.
        if (items != null && items.size() > 0) {
            SongListInfo bean = items.get(items.size() - 1);
            if (bean.getType() == -1001) {
                return;
            }
        }
        SongListInfo loadingItem = new SongListInfo();
        ((BaseQukuItem)loadingItem).setType(-1001);
        items.add(loadingItem);
        notifyItemInserted(items.size() - 1);
    }

    public void removeLoadingItem() {
        // Only a footer at the end is removed. A null or empty list, or a list whose last entry is
        // a song list, is left alone.
        if (items == null || items.size() == 0) {
            return;
        }
        SongListInfo bean = items.get(items.size() - 1);
        if (bean.getType() != -1001) {
            return;
        }
        int index = items.size() - 1;
        items.remove(index);
        notifyItemRemoved(index);
    }

    public boolean isLoadingItem(int position) {
        // Range-checked: position -1, or a position equal to the size, returns false instead of
        // throwing, unlike getItemViewType.
        if (items == null || position < 0 || position >= items.size()) {
            return false;
        }
        SongListInfo bean = items.get(position);
        return (bean.getType() == -1001);
    }

    public void setItemSize(int itemWidth, int itemHeight) {
        // Rebinds all rows, but the size is only read in onCreateViewHolder, so existing holders
        // keep theirs.
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    /**
     * Static, so it holds no adapter reference. Views are looked up once, and fields whose id is
     * missing in the inflated view stay null.
     */
    public static class SongListViewHolder extends BaseKuwoViewHolder {
        private View coverLayout;
        private ImageView coverView;
        private TextView nameView;
        private ImageView playIcon1;
        private ImageView playIcon2;

        private ImageView recommendLabel;

        public SongListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.coverLayout = itemView.findViewById(R.id.layout_cover);
            coverView = itemView.findViewById(R.id.iv_item_cover);
            nameView = itemView.findViewById(R.id.tv_item_name);

            playIcon1 = itemView.findViewById(R.id.iv_play1);
            playIcon2 = itemView.findViewById(R.id.iv_play2);

            recommendLabel = itemView.findViewById(R.id.iv_recom_songlist_lable);
        }

    }
}
