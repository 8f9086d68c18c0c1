package playspeed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import adapter.RowViewHolder;
import recycler.BaseKuwoAdapter;

/**
 * The playback speeds offered, such as "1.25x", with the current one selected.
 */
public class SpeedAdapter extends BaseKuwoAdapter {
    private final Context context;
    private final Float[] speeds;
    private int selectedIndex = -1;

    public SpeedAdapter(Context context, Float[] speeds) {
        this.context = context;
        this.speeds = speeds == null ? new Float[0] : speeds;
    }

    public Context getContext() {
        return context;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public Float getItem(int position) {
        return position >= 0 && position < speeds.length ? speeds[position] : null;
    }

    @Override
    public int getItemCount() {
        return speeds.length;
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Float speed = getItem(position);
        if (speed != null && holder instanceof RowViewHolder) {
            ((RowViewHolder) holder).bind(speed + "x", null, position == selectedIndex, true);
        }
    }
}
