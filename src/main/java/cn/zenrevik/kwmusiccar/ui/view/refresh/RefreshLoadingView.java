package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.content.Context;

/** Loading footer of the landscape layout. */
public class RefreshLoadingView extends RefreshItemView {
    public RefreshLoadingView(Context context) {
        super(context);
    }
}
