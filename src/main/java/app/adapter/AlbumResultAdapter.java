/*
 * Shows album search results in a RecyclerView, each cell holding a cover image and a name. The
 * owner passes in the album list with setAlbums and may fix the cell size with setCoverSize.
 * onCreateViewHolder picks a layout by screen orientation and applies that size only when both
 * values are non-zero. onBindViewHolder fills each recycled holder with the name, a theme text
 * colour and a rounded cover loaded with options built once in the constructor.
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

import app.delegate.ThemeManager;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.kwmusiccaz.R;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseKuwoAdapter;
import imageload.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import skin.ResourceManager;

public class AlbumResultAdapter extends BaseKuwoAdapter {
    /**
     * setAlbums replaces this with the caller's own list object, not a copy, so later edits the
     * caller makes show up the next time rows are bound.
     */
    private List<BookBean> albums = new ArrayList<>();
    private KwRequestOptions requestOptions;
    /**
     * If either this field or coverWidth is zero, the inflated layout keeps its own cover size.
     * setCoverSize sets the two fields together.
     */
    private int coverWidth;
    private int coverHeight;

    public AlbumResultAdapter(Fragment fragment, Context context) {
        super(fragment);
        // The corner radius in pixels is read once here, so every bind reuses a single options
        // object instead of building one per cell.
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        this.requestOptions = ImageLoader.newOptions()
                .centerCrop()
                .transform(new RoundedCorners(radius));
    }

    @Override
    @NonNull
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int resId;
        // Portrait screens use the vertical item layout and other screens the horizontal one. Both
        // layouts are looked up below by the img_cover and text_name ids.
        if (DeviceUtils.isVerticalScreen()) {
            resId = R.layout.item_album_vertical;
        } else {
            resId = R.layout.item_album;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        resId,
                        parent, false
                );
        // Custom sizing runs only when both sizes are non-zero. For example, setCoverSize(240, 0)
        // leaves the inflated layout untouched. The size is applied here at creation, not at bind,
        // so it reaches holders created after it is set.
        if (coverWidth != 0 && coverHeight != 0) {
            // In night mode the cell padding is removed along with the resize.
            if (ThemeManager.delegate.isNightModeEnabled()) {
                view.setPadding(0, 0, 0, 0);
            }
            View coverView = view.findViewById(R.id.img_cover);
            ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = coverWidth;
                layoutParams.height = coverHeight;
                coverView.setLayoutParams(layoutParams);
            }
            // The name is set to the cover width so the label lines up under the image. Its height
            // stays as inflated.
            View nameTv = view.findViewById(R.id.text_name);
            layoutParams = nameTv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = coverWidth;
                nameTv.setLayoutParams(layoutParams);
            }

        }
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        // Each visibility is reset on every bind because holders are reused. This adapter always
        // hides the ad view inside the cell.
        viewHolder.adView.setVisibility(View.GONE);
        viewHolder.nameView.setVisibility(View.VISIBLE);
        viewHolder.coverView.setVisibility(View.VISIBLE);
        // The text colour follows the current skin: deep_text_c1 for the deep theme and
        // shallow_text_c1 for any other theme.
        if (ResourceManager.getInstance().isDeepTheme()) {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.nameView);
        } else {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c1), viewHolder.nameView);
        }
        BookBean album = getItem(position);
        viewHolder.nameView.setText(album.mName);
        final String imgUrl = album.mImgUrl;

        // The cover loads through the cover view's own context, using the shared center-crop and
        // rounded-corner options.
        ImageLoader.withContext(viewHolder.coverView.getContext())
                .load(imgUrl)
                .apply(requestOptions)
                .into(viewHolder.coverView);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public BookBean getItem(int position) {
        return albums.get(position);
    }

    /**
     * Stores the list as given and asks for a full refresh. The list must be non-null because
     * getItemCount reads its size.
     */
    public void setAlbums(List<BookBean> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public static class AlbumViewHolder extends BaseKuwoViewHolder {

        private TextView nameView;
        private ImageView coverView;
        private BannerRecyclerView adView;

        public AlbumViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.text_name);
            coverView = view.findViewById(R.id.img_cover);
            adView = view.findViewById(R.id.search_album_ad);
        }
    }

    /**
     * Stores the size that onCreateViewHolder reads, then asks for a full refresh.
     */
    public void setCoverSize(int coverWidth, int coverHeight) {
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        notifyDataSetChanged();
    }
}
