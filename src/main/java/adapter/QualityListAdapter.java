package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.adapter.SingleChoiceAdapter;
import java.util.List;

import app.adapter.QualityItem;
import cn.zenrevik.base.bean.MusicQuality;
import recycler.BaseKuwoAdapter;

/**
 * The normal (non-ZP) list of the quality dialog. Each row shows a quality with its description
 * and a check mark when selected. When a SwitchListener is set, the lossless row carries the
 * "至臻音效" switch, whose tap goes to the listener.
 */
public class QualityListAdapter extends SingleChoiceAdapter<QualityListAdapter.QualityListItem> {
    public static final String SWITCH_LABEL = "至臻音效";

    public interface SwitchListener {
        void onSwitchClick();
    }

    private SwitchListener switchListener;

    public QualityListAdapter(Context context) {
        super(context);
    }

    public void setSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    /** Selects one row (and unselects the others); -1 unselects every row. */
    public void setCheckedIndex(int index) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setSelected(i == index);
        }
    }

    /** Makes rows from quality entries; a checked entry counts as selected. */
    public List<QualityListItem> toItems(List<QualityItem> list) {
        List<QualityListItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (QualityItem item : list) {
            if (item == null) {
                continue;
            }
            String desc = !TextUtils.isEmpty(item.info) ? item.info
                    : !TextUtils.isEmpty(item.description) ? item.description : item.desc;
            if (!TextUtils.isEmpty(item.loginTip)) {
                desc = desc == null ? item.loginTip : desc + " " + item.loginTip;
            }
            QualityListItem row = new QualityListItem(item.quality, item.name, desc,
                    !(item.unavailable || item.disabled));
            row.setSelected(item.selected || item.checked);
            result.add(row);
        }
        return result;
    }

    @NonNull
    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        QualityListItem item = getItem(position);
        if (item == null || !(holder instanceof RowViewHolder)) {
            return;
        }
        RowViewHolder row = (RowViewHolder) holder;
        row.bind(item.getName(), item.getDescription(), item.isSelected(), item.isEnabled());
        boolean hasSwitch = switchListener != null && item.getQuality() == MusicQuality.LOSSLESS.ordinal();
        row.setExtra(hasSwitch ? SWITCH_LABEL : null);
        row.extraView.setOnClickListener(hasSwitch ? v -> {
            SwitchListener listener = switchListener;
            if (listener != null) {
                listener.onSwitchClick();
            }
        } : null);
    }

    /** One row: a quality code (MusicQuality ordinal or 10001 for the cloud resource). */
    public static class QualityListItem {
        private final int quality;
        private final String name;
        private final String description;
        private final boolean enabled;
        private boolean selected;

        public QualityListItem(int quality, String name, String description, boolean enabled) {
            this.quality = quality;
            this.name = name;
            this.description = description;
            this.enabled = enabled;
        }

        public int getQuality() {
            return quality;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
