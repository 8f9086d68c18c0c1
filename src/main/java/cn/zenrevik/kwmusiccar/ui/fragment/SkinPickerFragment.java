package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import skin.ResourceManager;

/** The skins: day, night, following the time or the system; a tap switches to it. */
public class SkinPickerFragment extends BaseKuwoFragment {

    static final String[] NAMES = {"白天模式", "黑夜模式", "跟随时间", "跟随系统"};
    static final int[] TYPES = {ResourceManager.SKIN_DAY, ResourceManager.SKIN_NIGHT,
            ResourceManager.SKIN_FOLLOW_TIME, ResourceManager.SKIN_FOLLOW_SYSTEM};

    public SkinPickerFragment() {
        setTitleLayoutId(R.layout.fragment_title_noaction);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.text_title)).setText(R.string.skin_page_name);
        final TextView[] rows = new TextView[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            final int type = TYPES[i];
            TextView row = new TextView(getContext());
            rows[i] = row;
            row.setText(NAMES[i]);
            row.setSelected(ResourceManager.getInstance().getSkinType() == type);
            row.setOnClickListener(v -> {
                ResourceManager.getInstance().changeSkin(type);
                for (TextView r : rows) {
                    r.setSelected(r == v);
                }
                applySkin(ResourceManager.getInstance().isNightMode());
            });
            getRootLayout().addView(row);
        }
    }
}
