package cn.zenrevik.base.util;

import android.content.Intent;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import cn.zenrevik.kwmusiccar.ui.WebPayActivity;

/**
 * Opens the in-app web page: the caller fills the intent's extras (e.g. "key_url") before it is
 * started.
 */
public final class IntentUtil {
    private IntentUtil() {
    }

    public static void configure(FragmentActivity activity, Consumer<Intent> configurer) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, WebPayActivity.class);
        if (configurer != null) {
            configurer.accept(intent);
        }
        activity.startActivity(intent);
    }
}
