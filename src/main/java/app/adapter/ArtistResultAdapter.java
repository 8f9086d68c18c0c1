/*
 * Shows artist search results as cells with a circular portrait and a name. onCreateViewHolder
 * first lets the shared delegate's login helper supply a holder. Otherwise it inflates a layout
 * chosen by screen orientation and applies the cover size from setCoverSize when both values are
 * non-zero. onBindViewHolder sets the name, its theme colour and its accessibility description,
 * then loads the portrait through the adapter's fragment.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.delegate.AppDelegate;
import app.delegate.ThemeManager;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;

import java.util.ArrayList;
import java.util.List;

import log.Logger;
import recycler.BaseKuwoAdapter;
import imageload.ImageLoader;
import skin.ResourceManager;

public class ArtistResultAdapter extends BaseKuwoAdapter {
    private List<ArtistInfo> artists = new ArrayList<>();
    /**
     * Built once per adapter. The same loading drawable serves as both placeholder and error
     * image, and portraits are cropped to a circle.
     */
    private final KwRequestOptions requestOptions = ImageLoader.newOptions()
            .placeholder(R.drawable.aritst_loading)
            .error(R.drawable.aritst_loading)
            .circleCrop();
    /**
     * If either this field or coverHeight is zero, the layout's own sizes are kept.
     */
    private int coverWidth;
    private int coverHeight;

    public ArtistResultAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    @NonNull
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When the login helper returns a holder, that holder is used as is, and none of the
        // layout choice or sizing below runs.
        AppDelegate appDelegate = ThemeManager.delegate;
        BaseKuwoViewHolder baseKuwoViewHolder = appDelegate.getLoginHelper().createViewHolder(this, parent, viewType);
        if (baseKuwoViewHolder != null) {
            return baseKuwoViewHolder;
        }
        int resId;
        // Portrait screens use the vertical artist layout and other screens the horizontal one.
        // Both layouts are looked up by the iv_item_cover and tv_artist ids.
        if (DeviceUtils.isVerticalScreen()) {
            resId = R.layout.item_search_artist_vertical;
        } else {
            resId = R.layout.item_search_artist;
        }
        // The view is inflated with the application instance as its context. parent is passed only
        // for layout params, since attach is false.
        View view = LayoutInflater.from(KwApp.getInstance()).inflate(resId, parent, false);
        // Resizing needs both sizes non-zero; a width of 200 with a height of 0 skips it. It runs
        // only when a holder is created, so it affects holders created after setCoverSize.
        if (coverWidth != 0 && coverHeight != 0) {
            // Night mode also clears the cell padding when a custom size is applied.
            if (appDelegate.isNightModeEnabled()) {
                view.setPadding(0, 0, 0, 0);
            }
            View coverView = view.findViewById(R.id.iv_item_cover);
            ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = coverWidth;
                layoutParams.height = coverHeight;
                coverView.setLayoutParams(layoutParams);
            }
            // The name label takes the cover width so it sits flush under the portrait.
            View nameTv = view.findViewById(R.id.tv_artist);
            layoutParams = nameTv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = coverWidth;
                nameTv.setLayoutParams(layoutParams);
            }
        }
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ArtistViewHolder artistViewHolder = (ArtistViewHolder) holder;
        BaseQukuItem item = getItem(position);
        // The text colour follows the skin: deep_text_c1 for the deep theme, shallow_text_c1
        // otherwise.
        if (ResourceManager.getInstance().isDeepTheme()) {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c1), artistViewHolder.nameView);
        } else {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c1), artistViewHolder.nameView);
        }
        artistViewHolder.nameView.setText(item.getName());
        // The artist name also becomes the whole cell's content description for screen readers,
        // and it is logged under the adapter's tag.
        AccessibilityHelper.setContentDescription(artistViewHolder.itemView, item.getName());
        AccessibilityHelper.setupTextView(artistViewHolder.nameView);
        AccessibilityHelper.logText("SearchArtistAdapter", item.getName());
        String imgUrl = item.getImageUrl();

        // Portraits load through the adapter's fragment rather than the view context, using the
        // circular options above.
        ImageLoader.withFragment(fragment)
                .load(imgUrl)
                .apply(requestOptions)
                .into(artistViewHolder.coverView);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    /**
     * Callers here read only the name and image URL, through the BaseQukuItem type.
     */
    @Override
    public ArtistInfo getItem(int position) {
        return artists.get(position);
    }

    /**
     * Keeps the caller's list object itself. The list must be non-null, because its size is logged
     * before the full refresh.
     */
    public void setArtists(List<ArtistInfo> artists) {
        this.artists = artists;
        Logger.debug("SearchArtistAdapter", "setData " + artists.size());
        notifyDataSetChanged();
    }

    public static class ArtistViewHolder extends BaseKuwoViewHolder {

        private TextView nameView;
        private ImageView coverView;

        public ArtistViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_artist);
            coverView = view.findViewById(R.id.iv_item_cover);
        }
    }

    /**
     * Stores the size that onCreateViewHolder reads for newly created cells, then asks for a full
     * refresh.
     */
    public void setCoverSize(int coverWidth, int coverHeight) {
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        notifyDataSetChanged();
    }
}
