package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.kwmusiccaz.R;
import recycler.BaseKuwoAdapter;

/** A grid of artists: picture and name, at the cell size the page works out. */
public class ArtistAdapter extends BaseKuwoAdapter {
    private final List<ArtistInfo> artists = new ArrayList<>();
    private int itemWidth;
    private int itemHeight;
    private boolean paused;

    public ArtistAdapter(Fragment fragment) {
        super(fragment);
    }

    public void setData(List<ArtistInfo> list) {
        artists.clear();
        artists.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        notifyDataSetChanged();
    }

    /** Pictures are not loaded while the page is paused. */
    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        notifyDataSetChanged();
    }

    @Override
    public ArtistInfo getItem(int position) {
        return position >= 0 && position < artists.size() ? artists.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseKuwoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_artist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ArtistInfo artist = artists.get(position);
        TextView name = holder.itemView.findViewById(R.id.tv_artist);
        name.setText(artist.getName());
        ImageView cover = holder.itemView.findViewById(R.id.iv_item_cover);
        if (itemWidth > 0 && itemHeight > 0) {
            ViewGroup.LayoutParams lp = cover.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            cover.setLayoutParams(lp);
        }
        if (!paused) {
            Glide.with(holder.itemView).load(artist.getImageUrl()).into(cover);
        }
    }
}
