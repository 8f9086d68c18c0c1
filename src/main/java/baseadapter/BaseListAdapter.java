package baseadapter;

import recycler.BaseKuwoAdapter;

/**
 * A list inside a settings block. A payload sent to the block names one row of this list:
 * the row's switch flips and the row is redrawn.
 */
public abstract class BaseListAdapter extends BaseKuwoAdapter {

    public void toggleSwitch(int position) {
        notifyItemChanged(position);
    }

    public void handlePayload(int position) {
        if (position >= 0 && position < getItemCount()) {
            toggleSwitch(position);
        }
    }
}
