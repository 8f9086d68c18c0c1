/*
 * Supplies the music list shown as the first tab of the local home screen. After the base view
 * setup it removes the bottom margin of the state view, and it reports "LocalMusic" as its tab
 * name.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.kwmusiccaz.R;

public class LocalHomeMusicListFragment extends MusicListFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The state layout may be absent or lack margin params; then the view is left unchanged.
        View contentStateView = view.findViewById(R.id.in_layout_state);
        if (contentStateView != null) {
            ViewGroup.LayoutParams layoutParams = contentStateView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
                contentStateView.setLayoutParams(layoutParams);
            }
        }
    }

    @NonNull
    @Override
    public String getTabName() {
        return "LocalMusic";
    }
}
