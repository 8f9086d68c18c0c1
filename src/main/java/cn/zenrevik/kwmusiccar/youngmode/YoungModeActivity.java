package cn.zenrevik.kwmusiccar.youngmode;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.kwmusiccaz.R;

/** Kids mode: its own screen with its title; the close button returns to the app. */
public class YoungModeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.young_mode);
        root.addView(title);
        TextView close = new TextView(this);
        close.setText(R.string.exit);
        close.setOnClickListener(v -> finish());
        root.addView(close);
        setContentView(root);
    }
}
