package chapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseKuwoAdapter;

/**
 * Grid of chapter ranges (labels such as "1-50") in the chapter-select dialog. One entry can be
 * selected; it is drawn highlighted. Rows are built in code.
 */
public class ChapterAdapter extends BaseKuwoAdapter {

    private static final int SELECTED_COLOR = 0xFFFF5A3C;

    private final Context context;
    private final List<String> items;
    private int selectedIndex = -1;

    public ChapterAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
    }

    /** Selects the entry (an index outside the list clears the selection). */
    public void setSelectedIndex(int index) {
        int old = selectedIndex;
        selectedIndex = index >= 0 && index < items.size() ? index : -1;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (selectedIndex >= 0) {
            notifyItemChanged(selectedIndex);
        }
    }

    /** -1 when nothing is selected. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setMinHeight((int) (44 * density));
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseKuwoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView view = (TextView) holder.itemView;
        boolean selected = position == selectedIndex;
        view.setText(items.get(position));
        view.setSelected(selected);
        view.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        background.setColor(selected ? SELECTED_COLOR : 0x14000000);
        view.setBackground(background);
    }
}
