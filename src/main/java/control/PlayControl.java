package control;

import android.content.Context;

import m8.PlayerBar;

/**
 * A player bar made by the app delegate for the main screen.
 */
public abstract class PlayControl extends PlayerBar {

    protected PlayControl(Context context) {
        super(context);
    }
}
