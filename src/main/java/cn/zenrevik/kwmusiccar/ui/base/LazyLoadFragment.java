package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;
import player.AppPlayer;

/**
 * A page (often a home tab) whose loading waits until it is first shown: onFirstLoad once, then
 * onLazyLoad on every show; onFragmentResume / onFragmentPause follow its visibility.
 */
public class LazyLoadFragment extends BaseKuwoFragment {

    private boolean loaded;
    private Bundle savedState;
    private String pageName;
    private final PlayControl playControl = new PlayControl();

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
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            onFirstLoad(savedState);
        }
        onLazyLoad();
        onFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    protected void onFirstLoad(Bundle savedInstanceState) {
    }

    protected void onLazyLoad() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }
}
