package cn.zenrevik.kwmusiccar.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.zenrevik.base.util.VipJumpUtils;

/**
 * Stand-in for the pay page (billing is not rebuilt): it names the offer it was opened for and
 * sells nothing, so every VIP and purchase check stays unpaid.
 */
public class WebPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getString(cn.zenrevik.kwmusiccaz.R.string.app_name) + ": "
                + getIntent().getStringExtra(VipJumpUtils.EXTRA_PAGE));
        setContentView(text);
    }
}
