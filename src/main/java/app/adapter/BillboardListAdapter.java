/*
 * Shows ranking boards and banner ad slots in one RecyclerView list. setData hands over the list
 * that getItemCount and getItem read, onCreateViewHolder builds every row as a
 * BillboardViewHolder, and bindItem picks the board cell or the ad look by the runtime type of
 * each entry. The rounded, center-cropped image options are built once in the constructor and
 * reused for every cover load. setItemSize stores a cell size that only the theme-enabled branch
 * of onCreateViewHolder applies.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import log.Logger;
import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.commercialization.api.entity.AdQukuItem;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;
import recycler.BaseKuwoAdapter;
import g3.AdManager;
import app.delegate.ThemeManager;
import imageload.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import skin.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜适配器
 */
public class BillboardListAdapter extends BaseKuwoAdapter {
    private static final String TAG = "k";
    /**
     * Held by reference after setData, so later changes to the caller's list change what this
     * adapter reports. It starts empty, so the count before setData is 0.
     */
    private List<BaseQukuItemList> items = new ArrayList<>();
    /**
     * Built once from the cover radius dimension and shared by every bindItem call.
     */
    private KwRequestOptions options;
    /**
     * Target cell width and cover height in pixels. A value of 0 means no override, and both
     * values must be non-zero for either one to be applied.
     */
    private int itemWidth;
    private int itemHeight;

    public BillboardListAdapter(Fragment fragment) {
        super(fragment);
        int radius = fragment.requireContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        KwRequestOptions options = ImageLoader.getInstance().withDefaults()
                .centerCrop().apply(new RoundedCorners(radius));
        this.options = options;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaseQukuItemList item = getItem(position);
        ((BillboardViewHolder)holder).bindItem(item, fragment.requireContext());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseQukuItemList getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With the theme delegate enabled, the vertical layout is used regardless of orientation.
        // The size from setItemSize is read only here, so it reaches holders created after the
        // call, while holders that already exist keep their size.
        if (ThemeManager.delegate.isEnabled()) {
            View view = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_bill_board_vertical, parent, false);
            BillboardViewHolder viewHolder = new BillboardViewHolder(view);
            // Example: setItemSize(300, 200) gives a root 300 px wide with no padding and a cover
            // box of 300 x 200. If either value is 0, the layout sizes stay as inflated.
            if (itemWidth != 0 && itemHeight != 0) {
                view.setPadding(0,0,0,0);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = itemWidth;
                    view.setLayoutParams(layoutParams);
                }
                // The null checks let a layout without a cover container or without layout params
                // pass through unchanged.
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
        // Without the theme delegate, the layout follows device orientation and no size override
        // applies.
        View view = LayoutInflater.from(KwApp.getInstance()).inflate(DeviceUtils.isVertical() ? R.layout.item_bill_board_vertical : R.layout.item_bill_board, parent, false);
        BillboardViewHolder viewHolder = new BillboardViewHolder(view);
        return viewHolder;
    }

    /**
     * Replaces the list reference and redraws all rows. A null list fails at the size log before
     * any redraw.
     */
    public void setData(List<BaseQukuItemList> items) {
        this.items = items;
        Logger.debug(TAG, "setData " + items.size());
        notifyDataSetChanged();
    }

    /**
     * Triggers a rebind, but the new size only shapes holders made by later onCreateViewHolder
     * calls.
     */
    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    public class BillboardViewHolder extends BaseKuwoViewHolder {

        private View coverLayout;
        private ImageView coverView;
        private TextView nameView;
        private ImageView playIcon;
        /**
         * Looked up once per holder. It is null in a layout that lacks the ad container, which the
         * board branch of bindItem checks.
         */
        private BannerRecyclerView adContainer;

        public BillboardViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_item_cover);
            nameView = itemView.findViewById(R.id.tv_item_name);
            playIcon = itemView.findViewById(R.id.iv_play);
            coverLayout = itemView.findViewById(R.id.layout_cover);
            adContainer = itemView.findViewById(R.id.billboard_list_ad);
        }

        /**
         * An entry that is neither a BillboardInfo nor an AdQukuItem leaves the holder as it was
         * last bound.
         */
        public void bindItem(BaseQukuItemList itemList, Context context) {
            if (itemList instanceof BillboardInfo) {
                BillboardInfo item = (BillboardInfo) itemList;
                // A holder recycled from an ad row gets its cell views back.
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                nameView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                coverLayout.setVisibility(View.VISIBLE);
                ImageView coverView = this.coverView;
                // The text color is picked on each bind, so a theme switch shows after the next
                // rebind.
                if (ResourceManager.getInstance().isDarkTheme()) {
                    ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.deep_text_c1), nameView);
                } else {
                    ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.shallow_text_c1), nameView);
                }

                Logger.debug("BillBoard", "BillBoard item.getName():" + item.getName()+"---"+ item.getTypeName());
                nameView.setText(item.getName());
                String coverUrl = item.getCoverUrl();
                // Loads the cover through the fragment-scoped ImageLoader with the shared rounded
                // options into this holder's image view.
                ImageLoader.with(fragment).load(coverUrl)
                        .apply(options)
                        .into(coverView);
            } else if (itemList instanceof AdQukuItem) {
                AdQukuItem adQukuItem = (AdQukuItem) itemList;
                // The banner is requested into adContainer before the container is made visible.
                // The board views are hidden so that a holder recycled from a board cell shows
                // only the ad.
                AdManager.getInstance().showBanner(adContainer, context, AdType.BILLBOARD_BANNER, adQukuItem.getAdParam());
                adContainer.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                coverLayout.setVisibility(View.GONE);
            }
        }
    }
}
