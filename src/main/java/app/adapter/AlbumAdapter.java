/*
 * Shows albums as rows with a cover and a name, with an optional ad banner in row 0. setAlbums
 * supplies the albums and decides whether that header row exists; getItem and getItemCount shift
 * every index by one when it does, so position p shows albums[p-1]. setAds supplies the ads later.
 * The first bind of row 0 after that wires the banner view found in that holder, keeps it in
 * adBanner and notifies the AdBindListener. Banner clicks go through onAdClick, which opens the
 * ad's skip URL in AdOpenActivity and reports the click.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import banner.BannerAdapter;
import adbean.AdInfo;
import adlog.AdStatBuilder;
import app.delegate.ThemeManager;
import base.BaseListAdapter;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccaz.R;
import imageload.ImageLoadHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import b1.LogUtil;
import skin.ResourceManager;
import adreport.AdStatistics;
import cn.zenrevik.mod.lyric.LyricsManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseListAdapter {

    private final static String TAG = LyricsManager.class.getSimpleName();

    /**
     * Replaced outright by setAlbums, which keeps the caller's list reference rather than copying
     * it; with the header on, album i sits at position i+1.
     */
    private List<AlbumInfo> albums = new ArrayList<>();
    /**
     * When true, position 0 is reserved for the banner and maps to no album, which is why
     * getItem(0) returns null.
     */
    private boolean hasAdHeader;
    /**
     * Built once in the constructor: centre crop plus rounded corners of the songlist_cover_radius
     * dimension, reused for every cover load.
     */
    private KwRequestOptions options;
    /**
     * Zero, the default, in either this or coverHeight means onCreateViewHolder keeps the layout's
     * own cover size.
     */
    private int coverWidth;
    private int coverHeight;
    private AdBindListener adListener;
    /**
     * Banner view taken from the first holder bound at row 0 once ads exist; after that it is
     * reused as is, so an ad list passed to setAds later is not applied to it again.
     */
    private BannerRecyclerView adBanner;
    private List<AdInfo> adList;
    private AdType adType;
    /**
     * Called only when the banner is first wired in onBindViewHolder, always with show set to
     * true.
     */
    public interface AdBindListener{
        /**
         * 广告绑定回调
         */
        void onAdBound(BaseListAdapter adapter, int position, boolean show);
    }

    /**
     * Reads the corner radius through requireContext, so the fragment must already be attached
     * when the adapter is built, or the call throws.
     */
    public AlbumAdapter(Fragment fragment) {
        super(fragment);
        int roundCorner = fragment.requireContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        options = ImageLoadHelper.newOptions().centerCrop().transform(new RoundedCorners(roundCorner));
    }

    /**
     * Makes only the banner visible; the banner's content and click handling are set up in
     * onBindViewHolder, not here.
     */
    private void showAdItem(AlbumViewHolder holder, int position){
        holder.adView.setVisibility(View.VISIBLE);
        holder.nameView.setVisibility(View.GONE);
        holder.coverView.setVisibility(View.GONE);
    }

    /**
     * The text colour is chosen again on every bind, so a theme switch takes effect once rows are
     * rebound; getItem applies the header offset to position.
     */
    private void showAlbumItem(AlbumViewHolder holder, int position){
        holder.adView.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.coverView.setVisibility(View.VISIBLE);
        if (ResourceManager.getInstance().isDeep()){
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c1), holder.nameView);
        }else {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c1), holder.nameView);
        }
        BaseQukuItem albumItem = this.getItem(position);
        holder.nameView.setText(albumItem.getName());
        String imageUrl = albumItem.getImageUrl();
        ImageLoadHelper.with(fragment).load(imageUrl).apply(options).into(holder.coverView);
    }

    /**
     * index counts the banner adapter's own items, not list positions. An AdInfo without a skip
     * URL, or an item that is not an AdInfo, is only logged.
     */
    private void onAdClick(int index){
        Object adObj = adBanner.getBannerAdapter().getItems().get(index);
        if (adObj instanceof AdInfo) {
            AdInfo banner = (AdInfo) adObj;
            if (IntParser.isNotEmpty(banner.skipUrl)) {
                Context context = KwApp.getInstance();
                // Starting an activity from the application context rather than an Activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(context, AdOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", banner.skipUrl);
                KwApp.getInstance().startActivity(intent);
                AdStatistics.report(AdStatBuilder.build(banner,1),"");
            } else {
                LogUtil.error(TAG, " AdInfo skipUrl is null");
            }
        } else {
            LogUtil.error(TAG, " unknown ad type ");
        }
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder viewHolder, int position) {
       super.onBindViewHolder(viewHolder, position);

        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        // Row 0 has three cases: no ads yet leaves it blank, the first bind with ads wires the
        // banner, and later binds only switch it visible.
        if (hasAdHeader && position == 0){  
            if(adList != null){
                if (adBanner == null) {
                    // This holder's banner view is kept past recycling and becomes the one
                    // setAdVisible controls.
                    adBanner = holder.adView;
                    adBanner.setBannerClickListener(this::onAdClick);
                    adBanner.setBannerAdapter(new BannerAdapter(fragment.requireContext(), adList, adType), adList);
                    hasAdHeader = true;
                    showAdItem(holder,position);
                    if (adListener != null) {
                        adListener.onAdBound(this, position, true);
                    }
                } else {
                    showAdItem(holder,position);
                }
            }else {
                // no ads yet: row 0 holds no album (getItem(0) is null), so it stays blank
                holder.adView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                holder.coverView.setVisibility(View.GONE);
            }
        }else {
            showAlbumItem(holder,position);
        }
    }

    @Override
    public AlbumInfo getItem(int position) {
        // Example with the header on and 3 albums: count is 4, position 0 gives null and position
        // 3 gives albums[2]; with the header off, positions 0 to 2 map directly.
        if (hasAdHeader) {
            if (position > 0) {
                return albums.get(position - 1);
            } else {
                return null;
            }
        } else {
            return albums.get(position);
        }
    }

    @Override
    public int getItemCount() {
        if (hasAdHeader) {
            // The extra row is counted as soon as the header is enabled, even before ads arrive,
            // so a blank row holds position 0 until then.
            return albums.size() + 1;
        } else {
            return albums.size();
        }
    }

    @NonNull
    @Override
    public BaseListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        // The layout is picked when the holder is created, so an orientation change reaches only
        // holders made afterwards.
        layoutId = DeviceUtils.isVerticalScreen() ? R.layout.item_album_vertical : R.layout.item_album;
        View root = LayoutInflater.from(KwApp.getInstance()).inflate(layoutId, parent, false);
        // Padding is cleared, and cover and name are resized, only when both sizes were set
        // through setCoverSize.
        if (coverWidth != 0 && coverHeight != 0) {
            if (ThemeManager.Companion.shouldClearPadding()) {
                root.setPadding(0, 0, 0, 0);
            }
            View cover = root.findViewById(R.id.img_cover);
            ViewGroup.LayoutParams lp = cover.getLayoutParams();
            if (lp != null) {
                lp.width = coverWidth;
                lp.height = coverHeight;
                cover.setLayoutParams(lp);
            }
            // The name is given the cover's width so the label lines up with the column under the
            // cover.
            View nameView = root.findViewById(R.id.text_name);
            ViewGroup.LayoutParams lpname = nameView.getLayoutParams();
            if (lpname != null) {
                lpname.width = coverWidth;
                nameView.setLayoutParams(lpname);
            }
        }
        return new AlbumViewHolder(root);
    }
    /**
     * Rebinds everything; switching hasAdHeader shifts every album by one position.
     */
    public void setAlbums(List<AlbumInfo> albums, boolean hasAdHeader) {
        this.albums = albums;
        this.hasAdHeader = hasAdHeader;
        notifyDataSetChanged();
    }

    /**
     * adType is used only when the banner is first wired, so it takes effect only if it arrives
     * before that first bind.
     */
    public void setAds(List<AdInfo> list, AdType adType){
        this.adType = adType;
        adList = list;
        notifyDataSetChanged();
    }
    public void setAdType(AdType adType) {
    }

    /**
     * The new size reaches only holders created after this call, because layout params are set in
     * onCreateViewHolder and not when binding.
     */
    public void setCoverSize(int width, int height) {
        coverWidth = width;
        coverHeight = height;
        notifyDataSetChanged();
    }
    public void setAdListener(AdBindListener listener){
        adListener = listener;
    }

    /**
     * Does nothing until row 0 has been bound with ads and the banner has been wired.
     */
    public void setAdVisible(boolean visible) {
        if (adBanner != null) {
            adBanner.setBannerVisible(visible);
        }
    }

    /**
     * Every row inflates the banner, name and cover views; the bind methods choose which are
     * visible.
     */
    public static class AlbumViewHolder extends BaseListViewHolder {

        private TextView nameView;
        private ImageView coverView;
        private BannerRecyclerView adView;
        public AlbumViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            coverView = itemView.findViewById(R.id.img_cover);
            adView = itemView.findViewById(R.id.search_album_ad);
        }
    }

}
