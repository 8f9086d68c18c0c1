package cn.zenrevik.kwmusiccar.ui.nowplaying;

import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;

/** The now-playing page; other pages only check whether it is open. */
public class NowPlayingFragment extends BaseKuwoFragment {
}
