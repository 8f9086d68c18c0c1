package listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.kwmusiccaz.R;
import helper.DownloadSettings;
import recycler.BaseKuwoAdapter;
import settings.SettingPrefs;
import skin.ResourceManager;

/** The Mine page's menu grid: one card per menu item; a tap goes to the page's onItemClick. */
public class MineAdapter extends BaseKuwoAdapter {

    /** One menu entry: its type (the Mine page's switch) and title. */
    public static class MenuItem {
        private final int type;
        private String title;
        private String subtitle;

        MenuItem(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public static MenuItem of(int type, String title) {
            return new MenuItem(type, title);
        }

        /** The recent-plays entry; {@code source} is what was played last. */
        public static MenuItem ofRecent(String source) {
            MenuItem item = new MenuItem(1, "");
            item.subtitle = source;
            return item;
        }

        public static MenuItem ofFavorite(String title) {
            return new MenuItem(16, title);
        }

        public int getType() { return type; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSubtitle() { return subtitle; }
    }

    private final Context context;
    private final boolean compact;
    private List<MenuItem> menuItems = new ArrayList<>();
    private int cardWidth;
    private int cardHeight;
    private boolean night;

    public MineAdapter(Fragment fragment, Context context, boolean compact) {
        super(fragment);
        this.context = context;
        this.compact = compact;
    }

    public void bindFragment(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof OnItemClickListener) {
            setOnItemClickListener((OnItemClickListener) fragment);
        }
    }

    public List<MenuItem> getMenuItems() { return menuItems; }

    public void setMenuItems(List<MenuItem> items) {
        menuItems = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void setGridSize(int width, int height) {
        cardWidth = width;
        cardHeight = compact ? height / 2 : height;
        notifyDataSetChanged();
    }

    public void applyTheme(boolean isNight) {
        night = isNight;
        notifyDataSetChanged();
    }

    @Override
    public MenuItem getItem(int position) {
        return position >= 0 && position < menuItems.size() ? menuItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseKuwoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MenuItem item = menuItems.get(position);
        View card = holder.itemView;
        if (cardHeight > 0) {
            // the grid gives each card its column's width; the height follows the card size
            card.getLayoutParams().height = cardHeight;
        }
        TextView title = card.findViewById(R.id.tv_menu_title);
        TextView state = card.findViewById(R.id.tv_menu_state);
        String text = titleOf(position);
        title.setText(text);
        String sub = subtitle(item);
        state.setText(sub);
        state.setVisibility(sub == null || sub.isEmpty() ? View.GONE : View.VISIBLE);
        card.setBackgroundResource(night ? R.drawable.setting_item_bg_deep : R.drawable.setting_item_bg);
        int color = ResourceManager.getInstance().getColor(night ? R.color.C1_dark : R.color.C1);
        title.setTextColor(color);
        card.setContentDescription(text);
    }

    /** The title a card shows: the item's own, else the name of its type. */
    public String titleOf(int position) {
        MenuItem item = menuItems.get(position);
        return item.getTitle() == null || item.getTitle().isEmpty() ? defaultTitle(item.getType()) : item.getTitle();
    }

    /** The switch entries show their state; recent plays show what was played. */
    private static String subtitle(MenuItem item) {
        switch (item.getType()) {
            case 11:
                return DownloadSettings.isDownloadWhenListenOn() ? "开" : "关";
            case 24:
                return SettingPrefs.isRecommendOpen() ? "开" : "关";
            default:
                return item.getSubtitle();
        }
    }

    private String defaultTitle(int type) {
        switch (type) {
            case 1: return context.getString(R.string.text_recently);
            case 2: return context.getString(R.string.skin_page_name);
            case 3: return context.getString(R.string.mine_sound_effect);
            case 4: return context.getString(R.string.mine_quality);
            case 6: return context.getString(R.string.mine_menu);
            case 8: return context.getString(R.string.clear_cache_page_name);
            case 9: return context.getString(R.string.mine_check_update);
            case 10: return context.getString(R.string.exit);
            case 11: return context.getString(R.string.mine_download_when_listen);
            case 12: return context.getString(R.string.my_downloader);
            case 14: return context.getString(R.string.mine_vip_center);
            case 15: return context.getString(R.string.mine_local_music);
            case 22: return context.getString(R.string.young_mode);
            case 23: return context.getString(R.string.mine_relax);
            case 24: return context.getString(R.string.mine_recommend);
            case 26: return context.getString(R.string.my_cloud);
            case 27: return context.getString(R.string.setting_title);
            default: return "";
        }
    }
}
