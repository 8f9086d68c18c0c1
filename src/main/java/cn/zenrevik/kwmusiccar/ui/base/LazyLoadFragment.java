package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A page whose heavy set-up waits until it is first shown ({@link #onLazyCreate}); each later
 * return to it refreshes its data ({@link #onDataRefresh}).
 */
public class LazyLoadFragment extends BaseKuwoFragment {

    private boolean created;
    private Bundle savedState;
    private View playBigView;
    private int playBigListType;

    /** The big play area of the landscape layouts, told which kind of list the page shows. */
    public class PlayBigView {
        public void setMusicListType(int type) {
            playBigListType = type;
        }

        public View getView() {
            return playBigView;
        }
    }

    private final PlayBigView playBig = new PlayBigView();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        created = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!created) {
            created = true;
            onLazyCreate(savedState);
        } else {
            onDataRefresh();
        }
        onResumeHint();
    }

    protected void onLazyCreate(Bundle savedInstanceState) {
    }

    public void onResumeHint() {
    }

    /** The page is shown again: reload what it lists. */
    public void onDataRefresh() {
    }

    protected void updateTheme(boolean isDark) {
        onTabVisible(isDark);
    }

    public View getContentRoot() {
        return getContentView();
    }

    protected void initPlayBigView(View root) {
        playBigView = root.findViewById(cn.zenrevik.kwmusiccaz.R.id.layout_play_big);
        initPlayBar(root);
    }

    public PlayBigView getPlayBigView() {
        return playBig;
    }

    /** The list type the page was opened with ("key_musiclist_type", else "type"). */
    public int musicListType() {
        Bundle args = getArguments();
        if (args == null) {
            return playBigListType;
        }
        return args.getInt("key_musiclist_type", args.getInt("type", 0));
    }

    protected void registerScrollView(RecyclerView recyclerView) {
        bindRecycler(recyclerView);
    }
}
