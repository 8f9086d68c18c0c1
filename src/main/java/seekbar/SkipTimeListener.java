package seekbar;

import cn.zenrevik.tingshu.view.SkipTimeBarState;
import cn.zenrevik.tingshu.view.SkipTimeSeekBar;

/**
 * Touches and changes of a {@link SkipTimeSeekBar}.
 */
public interface SkipTimeListener {

    void onThumbPressed(SkipTimeBarState state);

    void onThumbReleased(SkipTimeBarState state);

    void onStartTrackingTouch(SkipTimeSeekBar seekBar);

    void onStopTrackingTouch(SkipTimeSeekBar seekBar);

    /** The intro skip time changed. */
    void onHeadChanged(SkipTimeSeekBar seekBar);

    /** The outro skip time changed. */
    void onTailChanged(SkipTimeSeekBar seekBar);
}
