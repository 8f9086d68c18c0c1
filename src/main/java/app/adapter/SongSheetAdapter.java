/*
 * Shows a capped row of board covers, each with a play or pause button whose taps go to the
 * listener given to setOnItemClickListener. setItems copies the boards in, setMaxItems caps how
 * many of them getItemCount reports, and setPlayingPosition marks one row with the pause icon. The
 * type passed to the constructor only changes the spoken name of each cell.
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

import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;
import recycler.BaseKuwoAdapter;
import imageload.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class SongSheetAdapter extends BaseKuwoAdapter {
    private List<BillboardInfo> items = new ArrayList<>();
    /**
     * -1 marks no row as playing, since positions start at 0.
     */
    private int playingPosition = -1;
    /**
     * Starts at 0, so no row shows until setMaxItems is called with a positive value.
     */
    private int maxItems;

    private int type = 0;

    private OnItemClickListener itemClickListener;
    private KwRequestOptions options;

    public SongSheetAdapter(Fragment fragment, int type) {
        super(fragment);
        this.type = type;

        int radius = fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        KwRequestOptions options = ImageLoader.getInstance().withDefaults()
                .centerCrop().apply(new RoundedCorners(radius));
        this.options = options;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SongSheetViewHolder viewHolder = (SongSheetViewHolder) holder;
        BillboardInfo item = getItem(position);
        ImageView coverView = viewHolder.coverView;
        viewHolder.nameView.setText(item.getName());
        // The name text is set but hidden, so the name reaches the user only through the
        // accessibility description.
        viewHolder.nameView.setVisibility(View.GONE);
        String name = item.getName();
        // type 1 strips the two-character brand prefix from the spoken name
        if (type == 1 && !TextUtils.isEmpty(name) && name.startsWith("示例")) {
            // Example: a name made of the prefix plus two more characters keeps those last two
            // characters. A name that is only the prefix leaves tempName empty, so the full name
            // is kept.
            String tempName = name.substring(2);
            if (!TextUtils.isEmpty(tempName)) {
                name = tempName;
            }
        }
        AccessibilityHelper.setContentDescription(viewHolder.itemView, name);
        String coverUrl = item.getCoverUrl();
        ImageLoader.with(fragment).load(coverUrl)
                .apply(options)
                .into(coverView);
        // The icon is reset to play first because holders are recycled. Only the playing position
        // switches it to pause.
        viewHolder.playView.setImageResource(R.mipmap.play_icon);
        if (position == playingPosition) {
            viewHolder.playView.setImageResource(R.mipmap.pause_icon);
        }
        // The listener captures the bind-time position, and a fresh listener is set on every bind.
        // setOnItemClickListener must have been called before the first tap reaches here.
        viewHolder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(SongSheetAdapter.this, viewHolder.playView, position);
            }
        });
    }

    public void setPlayingPosition(int position) {
        // Redraws all rows so that the previously playing row returns to the play icon.
        playingPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 12 boards with maxItems 6 show 6 rows. With maxItems larger than the list, all
        // boards show.
        return Math.min(items.size(), maxItems);
    }

    @Override
    public BillboardInfo getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, and only device orientation picks the layout.
        int layoutRes = DeviceUtils.isVertical() ? R.layout.item_song_sheet_bg_vertical : R.layout.item_song_sheet_bg;
        View view = LayoutInflater.from(KwApp.getInstance()).inflate(layoutRes, parent, false);
        SongSheetViewHolder viewHolder = new SongSheetViewHolder(view);
        return viewHolder;
    }

    public void setItems(List<BillboardInfo> items) {
        // Copies into the adapter's own list, so the caller's list is not kept.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setMaxItems(int maxItems) {
        // Does not notify, so the new cap shows at the next full refresh, such as setItems or
        // setPlayingPosition.
        this.maxItems = maxItems;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class SongSheetViewHolder extends BaseKuwoViewHolder {
        private ImageView coverView;
        private TextView nameView;
        private ImageView playView;

        public SongSheetViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_item_cover);
            nameView = itemView.findViewById(R.id.tv_item_name);
            playView = itemView.findViewById(R.id.iv_play);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SongSheetAdapter adapter, View view, int position);
    }
}
