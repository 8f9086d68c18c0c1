package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.localmusic.TrafficUtils;
import cn.zenrevik.kwmusiccaz.R;
import skin.ResourceManager;

/**
 * Full-width panel for choosing the monthly traffic limit of one traffic type (TrafficUtils type:
 * quality downgrade or play cache). Tapping a value saves it and closes; the current limit is
 * highlighted.
 */
public class TrafficLimitDialog extends MessageDialog {
    /** Limits offered, in GB. */
    static final float[] LIMITS_GB = {1f, 2f, 3f, 5f, 10f, 20f};

    private final int type;

    public TrafficLimitDialog(Activity activity, int type) {
        super(activity);
        this.type = type;
        boolean quality = type == TrafficUtils.INSTANCE.getTypeQuality();
        setTitleText(quality ? "音质降级流量阈值" : "切换缓存播放流量阈值");
        messageView.setText(quality
                ? "本月使用流量超过所选值后，自动降为高品音质播放"
                : "本月使用流量超过所选值后，自动切换为播放已缓存的歌曲");
        float current = TrafficUtils.INSTANCE.getTrafficLimit(type);
        LinearLayout values = new LinearLayout(activity);
        values.setOrientation(LinearLayout.HORIZONTAL);
        for (float gb : LIMITS_GB) {
            values.addView(valueView(activity, gb, gb == current),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        ((LinearLayout) buttonRow.getParent()).addView(values, 2);
        DialogViews.addButton(buttonRow, "取消", v -> dismiss());
    }

    private TextView valueView(Activity activity, float gb, boolean selected) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setGravity(Gravity.CENTER);
        int pad = DialogViews.dp(activity, 10);
        view.setPadding(pad, pad, pad, pad);
        view.setText((int) gb + "GB");
        view.setTextColor(selected
                ? ResourceManager.getInstance().getColor(R.color.text_color_highlight)
                : DialogViews.textColor());
        view.setSelected(selected);
        view.setOnClickListener(v -> {
            TrafficUtils.INSTANCE.saveUserLimitTraffic(gb, type);
            dismiss();
        });
        return view;
    }
}
