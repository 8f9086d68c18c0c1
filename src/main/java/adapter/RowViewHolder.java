package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccaz.R;
import recycler.BaseKuwoAdapter;
import skin.ResourceManager;

/**
 * One row of the app's simple choice lists, built in code: a title, an optional description
 * below it, an optional extra label (badge or switch) and a check mark when selected. Colours
 * follow the day/night skin.
 */
public class RowViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    public final TextView titleView;
    public final TextView descView;
    public final TextView extraView;
    public final TextView markView;

    private RowViewHolder(View itemView, TextView title, TextView desc, TextView extra, TextView mark) {
        super(itemView);
        this.titleView = title;
        this.descView = desc;
        this.extraView = extra;
        this.markView = mark;
    }

    public static RowViewHolder create(ViewGroup parent) {
        Context ctx = parent.getContext();
        int pad = dp(ctx, 12);
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad * 2, pad, pad * 2, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(ctx);
        texts.setOrientation(LinearLayout.VERTICAL);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView title = new TextView(ctx);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        texts.addView(title);
        TextView desc = new TextView(ctx);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(desc);

        TextView extra = new TextView(ctx);
        extra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        extra.setPadding(pad, 0, pad, 0);
        extra.setVisibility(View.GONE);
        row.addView(extra);

        TextView mark = new TextView(ctx);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mark.setText("\u2713");
        row.addView(mark);
        return new RowViewHolder(row, title, desc, extra, mark);
    }

    /** Shows a row; a disabled row is dimmed. */
    public void bind(CharSequence title, CharSequence desc, boolean selected, boolean enabled) {
        ResourceManager skin = ResourceManager.getInstance();
        int text = skin.getColor(skin.isDeep() ? R.color.deep_text : R.color.shallow_text);
        int highlight = skin.getColor(R.color.text_color_highlight);
        titleView.setText(title);
        titleView.setTextColor(selected ? highlight : text);
        descView.setText(desc);
        descView.setTextColor(text);
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        extraView.setTextColor(highlight);
        markView.setTextColor(highlight);
        markView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        itemView.setSelected(selected);
        itemView.setAlpha(enabled ? 1f : 0.4f);
    }

    /** Shows or hides the extra label. */
    public void setExtra(CharSequence label) {
        extraView.setText(label);
        extraView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    static int dp(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }
}
