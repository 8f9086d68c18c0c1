package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.kwmusiccaz.R;
import skin.ResourceManager;

/** A settings row that leads to a section: title, subtitle and an arrow; a tap runs the action. */
public class SettingsSelectionItem extends LinearLayout {

    public SettingsSelectionItem(Context context) {
        super(context);
    }

    public SettingsSelectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getIndicatorView() {
        return findViewById(R.id.setting_item_indicator);
    }

    public void bindItem(String title, String subtitle, Runnable onClick) {
        ((TextView) findViewById(R.id.setting_item_title)).setText(title);
        TextView sub = findViewById(R.id.setting_item_subtitle);
        sub.setText(subtitle);
        sub.setVisibility(subtitle == null || subtitle.isEmpty() ? GONE : VISIBLE);
        setOnClickListener(v -> onClick.run());
    }

    /** Restyles the row for the current skin. */
    public void refresh() {
        boolean night = ResourceManager.getInstance().isNightMode();
        setBackgroundResource(night ? R.drawable.setting_item_bg_deep : R.drawable.setting_item_bg);
        int color = ResourceManager.getInstance().getColor(night ? R.color.C1_dark : R.color.C1);
        ((TextView) findViewById(R.id.setting_item_title)).setTextColor(color);
    }
}
