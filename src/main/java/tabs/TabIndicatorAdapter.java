package tabs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.kwmusiccaz.R;
import skin.ResourceManager;

/** Makes the tab views of an indicator: one title per tab, the selected one highlighted. */
public class TabIndicatorAdapter {

    private final Context context;
    private final List<String> titles;
    private final float textSize;

    public TabIndicatorAdapter(Context context, List<String> titles, float textSize) {
        this.context = context;
        this.titles = new ArrayList<>(titles);
        this.textSize = textSize;
    }

    public int getCount() {
        return titles.size();
    }

    public String getTitle(int index) {
        return titles.get(index);
    }

    public View createTabView(int index) {
        TextView view = new TextView(context);
        view.setText(titles.get(index));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    public void bindTab(View tab, boolean selected) {
        tab.setSelected(selected);
        if (tab instanceof TextView) {
            boolean deep = ResourceManager.getInstance().isDeep();
            int color = selected ? R.color.deep_text_c1 : R.color.deep_text_c2;
            if (!deep) {
                color = selected ? R.color.shallow_text_c1 : R.color.shallow_text_c2;
            }
            ((TextView) tab).setTextColor(ResourceManager.getInstance().getColor(color));
        }
    }
}
