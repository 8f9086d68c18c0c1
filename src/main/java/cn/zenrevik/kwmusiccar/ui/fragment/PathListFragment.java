package cn.zenrevik.kwmusiccar.ui.fragment;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import player.AppPlayer;

/** The local songs whose files are inside the folder of the "path" argument (sub-folders too). */
public class PathListFragment extends SimpleSongListFragment {

    @Override
    protected void loadSongs() {
        String path = getArguments() == null ? null : getArguments().getString("path");
        List<Music> inside = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            String prefix = path.endsWith(File.separator) ? path : path + File.separator;
            for (Music music : AppPlayer.getLocalManager().getMusics()) {
                if (music.filePath != null && music.filePath.startsWith(prefix)) {
                    inside.add(music);
                }
            }
        }
        showSongs(inside);
    }
}
