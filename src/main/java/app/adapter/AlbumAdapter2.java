/*
 * Shows albums in a fragment's list, one row each, with cover, artist and title, sold count,
 * description, a play button and a buy button. Rows bind from an internal copy that setData fills,
 * and getItemCount caps the row count by maxCount when maxCount is positive. The row whose
 * position equals playingPosition shows a pause icon. setPlayingPosition redraws all rows so that
 * only the new row shows it. Play taps go to the listener from setListener, while buy taps open
 * the purchase flow for the album directly.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.localmusic.PaySwitchUtil;
import recycler.BaseKuwoAdapter;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccaz.R;
import imageload.ImageLoader;
import imageload.RoundCornerTransform;
import skin.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表适配器
 */
public class AlbumAdapter2 extends BaseKuwoAdapter {
    /**
     * The adapter owns this copy of the albums; setData clears and refills it, so later changes to
     * the caller's list do not show.
     */
    private List<AlbumInfo> items = new ArrayList<>();
    private OnPlayClickListener listener;
    /**
     * Position that shows the pause icon; -1 marks no row, since no position equals it.
     */
    private int playingPosition = -1;
    /**
     * getItemCount uses this row limit only when it is above zero; at -1 every album is shown.
     */
    private int maxCount = -1;

    /**
     * Built once per adapter, so every cover load shares the same rounded-corner transform, with
     * the radius read from songlist_cover_radius in pixels.
     */
    private KwRequestOptions requestOptions;

    public AlbumAdapter2(Fragment fragment) {
        super(fragment);
        int cornerRadius = fragment.requireContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        requestOptions = ImageLoader.getInstance().getDefaultOptions()
                .transform(new RoundCornerTransform(fragment.requireContext(), cornerRadius));
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        AlbumInfo item = getItem(position);
        ImageView imageView = viewHolder.coverView;
        // Example: artist "A" and name "B" give A《B》.
        viewHolder.nameView.setText(item.getArtist() + "《" + item.getName() + "》");

        long soldNum = item.getSoldCount();
        // A count of zero or less hides the line; a count of 120 shows as 已售120张.
        if (soldNum > 0) {
            viewHolder.soldNumView.setVisibility(View.VISIBLE);
            viewHolder.soldNumView.setText("已售" + item.getSoldCount() + "张");
        } else {
            viewHolder.soldNumView.setVisibility(View.GONE);
        }

        String abstractStr = item.getDescription();
        if (!TextUtils.isEmpty(abstractStr)) {
            viewHolder.descView.setVisibility(View.VISIBLE);
            viewHolder.descView.setText(abstractStr);
        } else {
            viewHolder.descView.setVisibility(View.GONE);
        }

        String url = item.getImageUrl();
        ImageLoader.with(fragment).load(url).apply(requestOptions).into(imageView);

        // The icon is reset to play first because a recycled row may still show the pause icon
        // from an earlier position.
        viewHolder.playView.setImageResource(R.mipmap.play_icon);
        if (position == playingPosition) {
            viewHolder.playView.setImageResource(R.mipmap.pause_icon);
        }
        viewHolder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, not one read at tap time.
                // The listener field is read at tap time, so setListener may come after binding
                // but must come before the first tap.
                listener.onPlayClick(AlbumAdapter2.this, viewHolder.playView, position);
            }
        });

        // The buy button only shows when digest-album payment is supported, but its tap handler is
        // attached either way.
        viewHolder.buyView.setVisibility(PaySwitchUtil.getInstance().isDigestAlbumSupported() ? View.VISIBLE : View.GONE);
        viewHolder.buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.buyAlbum(MainActivity.getMainActivity(), item);
            }
        });

        // Text colors are applied again on every bind, so rebound rows follow the current deep or
        // shallow theme.
        if (ResourceManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text), viewHolder.nameView);
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c3), viewHolder.descView, viewHolder.soldNumView);
        } else {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text), viewHolder.nameView);
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c3), viewHolder.descView, viewHolder.soldNumView);
        }
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: with maxCount 5, 8 albums give 5 rows and 3 albums give 3 rows.
        return maxCount > 0 ? Math.min(maxCount, items.size()) : items.size();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_num_album, parent, false);
        // In vertical-screen mode the row's left margin from the layout is dropped; the null check
        // covers a view inflated without margin params.
        if (DeviceUtils.isVerticalScreen()) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (marginLayoutParams != null) {
                marginLayoutParams.leftMargin = 0;
                v.setLayoutParams(marginLayoutParams);
            }
        }
        return new AlbumViewHolder(v);
    }

    public void setData(List<AlbumInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(OnPlayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter, the play image view and the bound position when a row's play button is
     * tapped.
     */
    public interface OnPlayClickListener {
        void onPlayClick(AlbumAdapter2 adapter, View v, int position);
    }

    public static class AlbumViewHolder extends BaseKuwoViewHolder {

        private TextView nameView;
        private TextView buyView;
        private ImageView coverView;
        private ImageView playView;
        private TextView soldNumView;
        private TextView descView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_item_cover);
            nameView = itemView.findViewById(R.id.tv_item_name);
            playView = itemView.findViewById(R.id.iv_play);
            soldNumView = itemView.findViewById(R.id.tv_sold_num);
            descView = itemView.findViewById(R.id.tv_desc);
            buyView = itemView.findViewById(R.id.text_buy_album);
        }
    }
}
