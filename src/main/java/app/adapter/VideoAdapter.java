/*
 * Shows videos as rows, each with a title and a rounded cover image loaded through the image
 * loader. Cover loads use fixed request options built in the constructor. setCoverSize can fix the
 * row width and the cover size, which are applied when rows are created. setData replaces the list
 * and refreshes all rows; binding sets only the title, its theme color and the cover.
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
import recycler.BaseKuwoAdapter;
import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;
import imageload.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import log.Logger;
import cn.zenrevik.mod.lyric.LyricsManager;
import skin.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseKuwoAdapter {
    private final static String TAG = LyricsManager.class.getSimpleName();
    private List<Video> items = new ArrayList<>();
    /**
     * Every cover load shares these options: they decode at the search_result_mv dimensions and
     * round the corners by songlist_cover_radius.
     */
    private final KwRequestOptions requestOptions;
    /**
     * Zero until setCoverSize is called; while either value is zero, rows keep the sizes from
     * their layout.
     */
    private int width;
    private int height;

    public VideoAdapter(Fragment fragment) {
        super(fragment);
        Context ctx = fragment.getContext();
        // Falls back to the application context when the fragment has no context, so the resources
        // can still be read.
        if (ctx == null) {
            ctx = KwApp.getInstance();
        }
        int radius = ctx.getResources()
                .getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        // These locals size the image request only; the width and height fields are separate, and
        // setCoverSize sets them.
        int width = ctx.getResources()
                .getDimensionPixelSize(R.dimen.search_result_mv_w);
        int height = ctx.getResources()
                .getDimensionPixelSize(R.dimen.search_result_mv_h);
        requestOptions = ImageLoader.getInstance().getDefaultOptions().override(width, height)
                .transform(new RoundedCorners(radius));
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        Video item = getItem(position);
        if (ResourceManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.nameView);
        } else {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c1), viewHolder.nameView);
        }
        viewHolder.nameView.setText(item.getTitle());
        String url = item.getCoverUrl();
        ImageLoader.with(fragment).load(url)
                .apply(requestOptions)
                .into(viewHolder.coverView);
    }

    @Override
    public Video getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int resId = DeviceUtils.isVerticalScreen() ? R.layout.item_video_vertical : R.layout.item_video;
        View v = LayoutInflater.from(KwApp.getInstance()).inflate(resId, parent, false);
        if (width != 0 && height != 0) {
            // Padding is cleared only in the custom-size case, and only when the theme manager
            // asks for it.
            if (ThemeManager.instance.shouldClearPadding()) {
                v.setPadding(0, 0, 0, 0);
            }
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams != null) {
                // Only the row width is forced here and the row height stays as laid out, while
                // the cover gets both dimensions.
                layoutParams.width = width;
                v.setLayoutParams(layoutParams);
            }

            View coverView = v.findViewById(R.id.img_cover);
            // img_cover must exist in both layouts, since coverView is used without a null check.
            layoutParams = coverView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                coverView.setLayoutParams(layoutParams);
            }
        }
        return new VideoViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<Video> videos) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // after the next refresh.
        this.items = videos;
        Logger.debug(TAG, "setData " + items.size());
        notifyDataSetChanged();
    }

    /**
     * Rows are sized in onCreateViewHolder, so the new values reach only holders created after
     * this call; the refresh rebinds existing rows at their current sizes.
     */
    public void setCoverSize(int width, int height) {
        this.width = width;
        this.height = height;
        notifyDataSetChanged();
    }

    public static class VideoViewHolder extends BaseKuwoViewHolder {

        private TextView nameView;
        private ImageView coverView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            coverView = itemView.findViewById(R.id.img_cover);
        }
    }
}
