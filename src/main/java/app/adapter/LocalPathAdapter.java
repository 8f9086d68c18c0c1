/*
 * Lists MusicList entries as rows showing a name and a path, each followed by a themed divider
 * except the last. setLists copies the entries into the adapter's own list and refreshes.
 * onBindViewHolder fills each recycled holder and reapplies theme colours through updateTheme, so
 * a deep or shallow theme switch shows once rows are rebound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseListAdapter;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccaz.R;
import skin.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class LocalPathAdapter extends BaseListAdapter{

    /**
     * Owned by the adapter: setLists clears it and copies into it, so later changes to the
     * caller's list do not reach it.
     */
    private List<MusicList> lists = new ArrayList<>();
    /**
     * Used only to inflate row layouts.
     */
    private Context context;
    public LocalPathAdapter(Context context) {
        this.context = context;
    }
    @Override
    public void onBindViewHolder(BaseListViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        LocalPathViewHolder holder = (LocalPathViewHolder) viewHolder;
        MusicList musicList = getItem(position);
        // The row view stores its current position as its tag; this is rewritten on every bind
        // because holders are recycled.
        holder.itemView.setTag(position);
        holder.nameView.setText(musicList.getName());
        holder.pathView.setText(musicList.getPath());
        holder.updateTheme();
        // The last row hides its divider; with 4 entries, position 3 hides it and positions 0 to 2
        // show it. The visibility is set both ways because a recycled holder may have been a last
        // row before.
        if (position == getItemCount() - 1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.divider.setBackgroundResource(ResourceManager.getInstance().isDeep()?R.color.kw_common_cl_white_alpha_10:R.color.kw_common_cl_black_alpha_10);
        }
    }

    @Override
    public MusicList getItem(int position) {
        return lists.get(position);
    }

    @Override
    public LocalPathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalPathViewHolder(LayoutInflater.from(context).inflate(R.layout.local_path_item,parent,false));
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * A null argument leaves the list empty instead of throwing.
     */
    public void setLists(List<MusicList> data) {
        this.lists.clear();
        if (data != null) {
            this.lists.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Holds the name, path, divider and arrow icon views of one row.
     */
    public static class LocalPathViewHolder extends BaseListViewHolder{

        protected TextView nameView;
        protected TextView pathView;
        private View divider;
        private  ImageView deleteIcon;
        public LocalPathViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.local_path_name);
            pathView = itemView.findViewById(R.id.local_path);
            divider = itemView.findViewById(R.id.diver);
            deleteIcon = itemView.findViewById(R.id.delete_book);
        }

        /**
         * Picks deep or shallow colours for both texts and the matching arrow drawable for the
         * delete_book icon.
         */
        public void updateTheme() {
            if (ResourceManager.getInstance().isDeep()){
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text), nameView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c2), pathView);
                ViewUtils.setImageResource(R.drawable.arrow_logo_deep,deleteIcon);
            }else {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text), nameView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c2), pathView);
                ViewUtils.setImageResource(R.drawable.arrow_logo,deleteIcon);
            }
        }
    }
}
