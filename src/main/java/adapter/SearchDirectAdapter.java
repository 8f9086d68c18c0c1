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

import cn.zenrevik.base.bean.quku.SearchDirectInfo;
import cn.zenrevik.kwmusiccaz.R;
import recycler.BaseKuwoAdapter;
import skin.ResourceManager;

/** The row of a search's direct hits (album, artist, song list, MV): cover and name. */
public class SearchDirectAdapter extends BaseKuwoAdapter {
    private final List<SearchDirectInfo> items = new ArrayList<>();
    private boolean deepMode;

    public SearchDirectAdapter(Fragment fragment) {
        super(fragment);
    }

    public void setItems(List<SearchDirectInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public SearchDirectInfo getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setDeepMode(boolean deepMode) {
        this.deepMode = deepMode;
        notifyDataSetChanged();
    }

    public boolean isDeepMode() {
        return deepMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_direct, parent, false);
        return new BaseKuwoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SearchDirectInfo info = items.get(position);
        TextView name = holder.itemView.findViewById(R.id.text_name);
        name.setText(info.getName());
        name.setTextColor(ResourceManager.getInstance().getColor(deepMode ? R.color.deep_text_c1 : R.color.shallow_text_c1));
        ImageView cover = holder.itemView.findViewById(R.id.img_cover);
        Glide.with(holder.itemView).load(info.getImageUrl()).into(cover);
    }
}
