/*
 * Shows artist categories as tiles with a cover and a name, capped at maxCount rows.
 * setArtistTypes replaces the list and refreshes. setMaxCount only stores the cap, and because the
 * cap starts at zero, no rows appear until it is set to a positive value.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import base.BaseListAdapter;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;
import imageload.ImageLoadHelper;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ArtistTypeAdapter extends BaseListAdapter {

    private List<ArtistCategoryInfo> artistTypes = new ArrayList<>();
    /**
     * Zero by default, so getItemCount returns 0 until setMaxCount is called with a positive
     * value.
     */
    private int maxCount;
    /**
     * The placeholder and the error image are the same loading circle, so a failed load looks like
     * one still in progress.
     */
    private KwRequestOptions options = ImageLoadHelper.newOptions().placeholder(R.drawable.lyric_cover_loading_circle)
            .error(R.drawable.lyric_cover_loading_circle).build();
    public ArtistTypeAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        ArtistViewHolder holder = (ArtistViewHolder) viewHolder;
        // position is always below both the list size and maxCount, because getItemCount bounds it
        // by both.
        ArtistCategoryInfo info = getItem(position);
        ImageView cover = holder.cover;
        holder.name.setText(info.getName());

        // The whole tile is labelled with the category name for accessibility, and the name view
        // is made focusable separately.
        AccessibilityHelper.setContentDescription(holder.itemView, info.getName());
        AccessibilityHelper.makeFocusable(holder.name);
        AccessibilityHelper.logText("ArtistTyeAdapter", info.getName());
        String url = info.getImageUrl();
        ImageLoadHelper.with(fragment).load(url).apply(options).into(cover);

    }

    @Override
    public ArtistCategoryInfo getItem(int position) {
        return artistTypes.get(position);
    }

    @NonNull
    @Override
    public BaseListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ArtistViewHolder artistViewHolder = new ArtistViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(
                DeviceUtils.isVerticalScreen()?R.layout.item_artist_type_vertical:R.layout.item_artist_type, parent, false));
        return artistViewHolder;

    }

    @Override
    public int getItemCount() {
        // Example: 12 categories with maxCount 8 gives 8 rows, and categories 8 to 11 are never
        // bound.
        return Math.min(artistTypes.size(), maxCount);
    }

    /**
     * Keeps the caller's list reference; a null list throws at the size() call in the log line.
     */
    public void setArtistTypes(List<ArtistCategoryInfo> data) {
        this.artistTypes = data;
        Logger.log("ArtistTyeAdapter","setData " + artistTypes.size());
        this.notifyDataSetChanged();
    }
    /**
     * Does not notify the list, so call it before setArtistTypes or the new cap appears only on
     * the next refresh.
     */
    public void setMaxCount(int maxSize) {
        this.maxCount = maxSize;
    }

    public static class ArtistViewHolder extends BaseListViewHolder {

        private  ImageView cover;
        private TextView name;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_item_cover);
            // The name TextView is looked up by the id iv_artist_type.
            name= itemView.findViewById(R.id.iv_artist_type);
        }
    }
}
