package section;

import java.lang.ref.WeakReference;

import cn.zenrevik.kwmusiccar.ui.homeradio.HomeRadioFragment;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;

/** Passes player changes on to the radio page while its view exists (held weakly). */
public class PlayerStateObserver implements PlayerStateManager.PlayerStateChangeListener {

    private final WeakReference<HomeRadioFragment> page;

    public PlayerStateObserver(HomeRadioFragment page) {
        this.page = new WeakReference<>(page);
    }

    private void dispatch(PlayerState state) {
        HomeRadioFragment fragment = page.get();
        if (fragment != null && fragment.getView() != null) {
            HomeRadioFragment.dispatchPlayerState(fragment, state);
        }
    }

    @Override
    public void onCoverChanged() {
    }

    @Override
    public void onSeek(int position) {
    }

    @Override
    public void onStateChanged(PlayerState state) {
        dispatch(state);
    }

    @Override
    public void onContentTypeChanged() {
        dispatch(PlayerStateManager.getInstance().getPlayerState());
    }
}
