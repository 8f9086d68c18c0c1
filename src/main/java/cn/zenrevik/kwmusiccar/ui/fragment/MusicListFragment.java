package cn.zenrevik.kwmusiccar.ui.fragment;

/**
 * A song list shown as a tab (no title bar of its own): the list chosen by the arguments, like
 * {@link LocalMusicListFragment}. The "key_musiclist_type" argument of the tab picks the list.
 */
public class MusicListFragment extends LocalMusicListFragment {

    public MusicListFragment() {
        setTitleLayoutId(0);
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable android.os.Bundle savedInstanceState) {
        android.os.Bundle args = getArguments();
        if (args != null && !args.containsKey("type")) {
            args.putInt("type", args.getInt("key_musiclist_type", 0));
        }
        super.onCreate(savedInstanceState);
    }
}
