package cn.zenrevik.kwmusiccar.ui.homeradio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayProxy;
import player.AppPlayer;
import recycler.BaseKuwoAdapter;

/**
 * One titled section of a home page: a grid of at most maxItemCount items, with a "more" link,
 * a loading/error state and a retry tap. Made by {@link Builder}; shown by section.SectionAdapter.
 */
public class HomeTab<T> {

    public static final int STATE_LOADING = 1;
    public static final int STATE_DATA = 2;
    public static final int STATE_ERROR = 3;

    /** Fills one item view (layout views img_cover, iv_play, text_name, text_desc). */
    public interface ItemBinder {
        void bind(View itemView, Object item);
    }

    /** Name and description of a library item. */
    public static class DefaultItemBinder implements ItemBinder {
        @Override
        public void bind(View itemView, Object item) {
            if (item instanceof BaseQukuItem) {
                setText(itemView, R.id.text_name, ((BaseQukuItem) item).getName());
                setText(itemView, R.id.text_desc, ((BaseQukuItem) item).getDescription());
            }
        }
    }

    /** A radio: its name, and its play button selected while that radio plays. */
    public static class RadioItemBinder extends DefaultItemBinder {
        @Override
        public void bind(View itemView, Object item) {
            super.bind(itemView, item);
            View play = itemView.findViewById(R.id.iv_play);
            if (play != null && item instanceof RadioInfo) {
                PlayProxy.Status status = AppPlayer.getInstance().getStatus();
                play.setSelected(PlayerStateManager.getInstance().isNowPlayingRadio(((RadioInfo) item).getRadioId())
                        && (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING));
            }
        }
    }

    private static void setText(View itemView, int id, String text) {
        TextView view = itemView.findViewById(id);
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    final Builder<T> config;
    private final List<T> data = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();
    private int state = STATE_LOADING;
    private int errorType;
    private boolean horizontalScreen;
    private Runnable onChanged;

    HomeTab(Builder<T> config) {
        this.config = config;
        adapter.setOnItemClickListener(config.onItemClickListener);
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        state = STATE_DATA;
        adapter.notifyDataSetChanged();
        changed();
    }

    public List<T> getData() {
        return data;
    }

    public void showLoading() {
        state = STATE_LOADING;
        changed();
    }

    /** Shows the error (type 2 network, 3 empty, 4 other); the retry link asks again. */
    public void showError(int errorType, boolean keepData) {
        this.errorType = errorType;
        if (!keepData) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        state = STATE_ERROR;
        changed();
    }

    public int getState() {
        return state;
    }

    public int getErrorType() {
        return errorType;
    }

    /** The player changed: the items' play buttons are shown again. */
    public void onPlayStateChanged() {
        adapter.notifyDataSetChanged();
    }

    /** The skin changed between day and night: the tab takes its deep background or not. */
    public void onThemeChanged(boolean deep) {
        config.deep = deep;
        adapter.notifyDataSetChanged();
        changed();
    }

    public void onScreenChanged(boolean isHorizontalScreen) {
        horizontalScreen = isHorizontalScreen;
        changed();
    }

    public boolean isHorizontalScreen() {
        return horizontalScreen;
    }

    public BaseKuwoAdapter getAdapter() {
        return adapter;
    }

    public Builder<T> getConfig() {
        return config;
    }

    /** section.SectionAdapter listens here to show the tab again. */
    public void setOnChangedListener(Runnable listener) {
        onChanged = listener;
    }

    private void changed() {
        if (onChanged != null) {
            onChanged.run();
        }
    }

    public void release() {
        onChanged = null;
        adapter.release();
    }

    private class ItemAdapter extends BaseKuwoAdapter {
        @Override
        public Object getItem(int position) {
            return position >= 0 && position < data.size() ? data.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return config.maxItemCount > 0 ? Math.min(data.size(), config.maxItemCount) : data.size();
        }

        @NonNull
        @Override
        public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseKuwoViewHolder(LayoutInflater.from(parent.getContext()).inflate(config.itemLayout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            config.itemBinder.bind(holder.itemView, getItem(position));
            View play = holder.itemView.findViewById(R.id.iv_play);
            if (play != null) {
                play.setOnClickListener(v -> {
                    int pos = holder.getBindingAdapterPosition();
                    if (config.onPlayClickListener != null && pos >= 0 && pos < getItemCount()) {
                        config.onPlayClickListener.onItemClick(this, pos);
                    }
                });
            }
        }
    }

    /** Settings of a tab; build() makes it. */
    public static class Builder<T> {
        public final Context context;
        public boolean titleVisible = true;
        public String title;
        public int tabLayout = R.layout.layout_tab_radio_vertical;
        public int itemLayout = R.layout.item_tab_entity_radio;
        public RecyclerView.ItemDecoration itemDecoration;
        public int rowCount = 1;
        public int spanCount = 1;
        public int maxItemCount;
        public ItemBinder itemBinder = new DefaultItemBinder();
        public View.OnClickListener onMoreClickListener;
        public BaseKuwoAdapter.OnItemClickListener onItemClickListener;
        public BaseKuwoAdapter.OnItemClickListener onPlayClickListener;
        public Runnable onRetryListener;
        public int backgroundRes;
        public int deepBackgroundRes;
        public boolean showMore;
        public String moreText;
        public boolean deep;
        public View.OnClickListener onTitleClickListener;
        public boolean vertical;
        public boolean showBackground = true;
        /** The Hi-Res zone type of the tab's items ("15" songs), or null. */
        public String zoneType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setTitleVisible(boolean visible) {
            titleVisible = visible;
            return this;
        }

        public Builder<T> setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder<T> setTabLayout(int layout) {
            tabLayout = layout;
            return this;
        }

        public Builder<T> setItemLayout(int layout) {
            itemLayout = layout;
            return this;
        }

        public Builder<T> setItemDecoration(RecyclerView.ItemDecoration decoration) {
            itemDecoration = decoration;
            return this;
        }

        public Builder<T> setRowCount(int rows) {
            rowCount = rows;
            return this;
        }

        public Builder<T> setSpanCount(int spans) {
            spanCount = Math.max(1, spans);
            return this;
        }

        public Builder<T> setMaxItemCount(int max) {
            maxItemCount = max;
            return this;
        }

        public Builder<T> setItemBinder(ItemBinder binder) {
            itemBinder = binder;
            return this;
        }

        public Builder<T> setOnMoreClickListener(View.OnClickListener listener) {
            onMoreClickListener = listener;
            return this;
        }

        public Builder<T> setOnItemClickListener(BaseKuwoAdapter.OnItemClickListener listener) {
            onItemClickListener = listener;
            return this;
        }

        public Builder<T> setOnPlayClickListener(BaseKuwoAdapter.OnItemClickListener listener) {
            onPlayClickListener = listener;
            return this;
        }

        public Builder<T> setOnRetryListener(Runnable listener) {
            onRetryListener = listener;
            return this;
        }

        public Builder<T> setBackgroundRes(int res) {
            backgroundRes = res;
            return this;
        }

        public Builder<T> setDeepBackgroundRes(int res) {
            deepBackgroundRes = res;
            return this;
        }

        public Builder<T> setShowMore(boolean show) {
            showMore = show;
            return this;
        }

        public Builder<T> setMoreText(String text) {
            moreText = text;
            return this;
        }

        /** Night (deep) skin: the deep background is used. */
        public Builder<T> setDeep(boolean deep) {
            this.deep = deep;
            return this;
        }

        public Builder<T> setOnTitleClickListener(View.OnClickListener listener) {
            onTitleClickListener = listener;
            return this;
        }

        /** The tab sits in a portrait page. */
        public Builder<T> setVertical(boolean vertical) {
            this.vertical = vertical;
            return this;
        }

        /** False leaves the tab without its background. */
        public Builder<T> setShowBackground(boolean show) {
            showBackground = show;
            return this;
        }

        public Builder<T> setZoneType(String zoneType) {
            this.zoneType = zoneType;
            return this;
        }

        public HomeTab<T> build() {
            return new HomeTab<>(this);
        }
    }
}
