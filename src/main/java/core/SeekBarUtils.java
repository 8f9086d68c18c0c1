package core;

import cn.zenrevik.tingshu.view.SkipTimeSeekBar;

/**
 * Gives seek bars the app's look.
 */
public final class SeekBarUtils {

    private SeekBarUtils() {
    }

    /** Track, skip and thumb colours and a 10 dp thumb on a 4 dp track. */
    public static void init(SkipTimeSeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        float density = seekBar.getResources().getDisplayMetrics().density;
        seekBar.setColors(0x33FFFFFF, 0xFFFF5A3C, 0xFFFFFFFF);
        seekBar.setSizes(10 * density, 4 * density);
    }
}
