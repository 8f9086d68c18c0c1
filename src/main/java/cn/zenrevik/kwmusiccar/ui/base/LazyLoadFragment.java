package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;
import player.AppPlayer;

/**
 * A page (often a home tab) whose heavy set-up waits until it is first shown: onLazyCreate and
 * onFirstLoad once, then onLazyLoad on every show (onDataRefresh on each return);
 * onFragmentResume / onFragmentPause follow its visibility.
 */
public class LazyLoadFragment extends BaseKuwoFragment {

    private boolean created;
    private Bundle savedState;
    private View playBigView;
    private int playBigListType;
    private String pageName;
    private final PlayControl playControl = new PlayControl();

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

    /** The page's title-bar play area: the song playing now, for the page's source. */
    public class PlayControl {
        private SourceType source;
        private TextView titleView;

        public void bindSource(SourceType source) {
            this.source = source;
        }

        public SourceType getSource() {
            return source;
        }

        public void refresh() {
            if (titleView != null) {
                Music music = AppPlayer.getInstance().getCurrentMusic();
                titleView.setText(music == null ? "" : music.name);
            }
        }
    }

    public void setLayoutRes(int layoutId) {
        setContentLayoutId(layoutId);
    }

    /** Runs in onCreate: the page's data set-up. */
    protected void initData() {
    }

    public void setPageName(String name) {
        pageName = name;
    }

    @Override
    public String getPageName() {
        return pageName != null ? pageName : super.getPageName();
    }

    public String getHashTag() {
        return Integer.toHexString(System.identityHashCode(this));
    }

    public PlayControl getPlayControl() {
        return playControl;
    }

    /** Connects the title bar (text_title) to the play area. */
    protected void initTitleBar(View view) {
        playControl.titleView = view.findViewById(R.id.text_title);
    }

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
            onFirstLoad(savedState);
        } else {
            onDataRefresh();
        }
        onLazyLoad();
        onFragmentResume();
        onResumeHint();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    protected void onLazyCreate(Bundle savedInstanceState) {
    }

    protected void onFirstLoad(Bundle savedInstanceState) {
    }

    protected void onLazyLoad() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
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
        playBigView = root.findViewById(R.id.layout_play_big);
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
