package playspeed;

import android.content.Context;

import java.util.Arrays;

import adapter.RowViewHolder;
import adapter.SingleChoiceRowsAdapter;

/**
 * The playback speeds offered, such as "1.25x", with the current one selected.
 */
public class SpeedAdapter extends SingleChoiceRowsAdapter<Float> {

    public SpeedAdapter(Context context, Float[] speeds) {
        super(context);
        setItems(speeds == null ? null : Arrays.asList(speeds));
    }

    @Override
    protected void bindRow(RowViewHolder row, Float speed, boolean selected) {
        row.bind(speed + "x", null, selected, true);
    }
}
