package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.content.Context;

/** Loading footer of the portrait layout. */
public class LoadingItemView extends RefreshItemView {
    public LoadingItemView(Context context) {
        super(context);
    }
}
