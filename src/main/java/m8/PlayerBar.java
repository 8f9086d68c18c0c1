package m8;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The small player bar of the vertical layout, as the main screen drives it: whole-bar
 * visibility (a View's), control visibility, active state and release.
 */
public abstract class PlayerBar extends FrameLayout {

    protected PlayerBar(Context context) {
        super(context);
    }

    /** Shows or hides the controls but keeps the bar's space (View.VISIBLE / INVISIBLE / GONE). */
    public abstract void setControlVisibility(int visibility);

    /** An inactive bar stops following the player. */
    public abstract void setActive(boolean active);

    /** Detaches the bar from the player and from its parent. */
    public abstract void release();
}
