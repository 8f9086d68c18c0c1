package section;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.ui.homeradio.HomeTab;
import cn.zenrevik.kwmusiccaz.R;

/**
 * Shows one HomeTab as a single row of the page's list: title, "more" link, the tab's item grid
 * and its retry link. In a sideways (landscape) page list the row is layoutWidth wide.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {

    private final HomeTab<?> tab;
    private final int layoutWidth;

    public SectionAdapter(HomeTab<?> tab, int layoutWidth) {
        this.tab = tab;
        this.layoutWidth = layoutWidth;
        tab.setOnChangedListener(this::notifyDataSetChanged);
    }

    public HomeTab<?> getTab() {
        return tab;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HomeTab.Builder<?> c = tab.getConfig();
        View view = LayoutInflater.from(parent.getContext()).inflate(c.tabLayout, parent, false);
        RecyclerView.LayoutManager parentManager = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
        if (parentManager != null && parentManager.canScrollHorizontally() && layoutWidth > 0) {
            view.getLayoutParams().width = layoutWidth;
        }
        SectionHolder holder = new SectionHolder(view);
        holder.content.setLayoutManager(new GridLayoutManager(parent.getContext(), c.spanCount));
        if (c.itemDecoration != null) {
            holder.content.addItemDecoration(c.itemDecoration);
        }
        holder.content.setAdapter(tab.getAdapter());
        if (holder.title != null && c.onTitleClickListener != null) {
            holder.title.setOnClickListener(c.onTitleClickListener);
        }
        if (holder.more != null) {
            holder.more.setOnClickListener(v -> {
                if (c.onMoreClickListener != null) {
                    c.onMoreClickListener.onClick(v);
                }
            });
        }
        if (holder.retry != null) {
            holder.retry.setOnClickListener(v -> {
                if (c.onRetryListener != null) {
                    c.onRetryListener.run();
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        HomeTab.Builder<?> c = tab.getConfig();
        int background = c.deep && c.deepBackgroundRes != 0 ? c.deepBackgroundRes : c.backgroundRes;
        if (background != 0 && c.showBackground) {
            holder.itemView.setBackgroundResource(background);
        }
        if (holder.title != null) {
            holder.title.setVisibility(c.titleVisible ? View.VISIBLE : View.GONE);
            holder.title.setText(c.title);
        }
        if (holder.more != null) {
            holder.more.setVisibility(c.showMore ? View.VISIBLE : View.GONE);
            if (c.moreText != null) {
                holder.more.setText(c.moreText);
            }
        }
        boolean error = tab.getState() == HomeTab.STATE_ERROR;
        if (holder.retry != null) {
            holder.retry.setVisibility(error ? View.VISIBLE : View.GONE);
        }
        holder.content.setVisibility(error ? View.INVISIBLE : View.VISIBLE);
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView more;
        final TextView retry;
        final RecyclerView content;

        SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_tab_title);
            more = itemView.findViewById(R.id.tv_tab_more);
            retry = itemView.findViewById(R.id.tv_tab_retry);
            content = itemView.findViewById(R.id.rv_tab_content);
        }
    }
}
