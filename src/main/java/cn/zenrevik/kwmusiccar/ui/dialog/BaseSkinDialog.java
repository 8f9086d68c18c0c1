package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

/**
 * A dialog that restyles itself when the day/night skin changes while it is on screen: the
 * change calls refreshSkin(), which subclasses override to restyle their views.
 */
public class BaseSkinDialog extends SettingChangeDialog {

    public BaseSkinDialog(Context context, int theme) {
        super(context, theme);
        setResultListener(result -> refreshSkin());
    }

    /** Restyles the dialog for the current skin; this base has no views of its own. */
    public void refreshSkin() {
    }
}
