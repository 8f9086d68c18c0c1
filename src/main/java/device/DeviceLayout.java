package device;

import android.content.res.Configuration;

import cn.zenrevik.kwmusiccar.KwApp;

/**
 * The screen class the lists lay out for: 1 narrow portrait, 2 portrait, 3 small landscape,
 * 4 medium landscape, 5 wide landscape.
 */
public final class DeviceLayout {
    private DeviceLayout() {
    }

    public static int layoutType() {
        Configuration c = KwApp.getInstance().getResources().getConfiguration();
        int w = c.screenWidthDp;
        if (c.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return w < 400 ? 1 : 2;
        }
        if (w < 900) {
            return 3;
        }
        return w < 1200 ? 4 : 5;
    }
}
