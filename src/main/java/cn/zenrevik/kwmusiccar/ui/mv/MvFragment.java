package cn.zenrevik.kwmusiccar.ui.mv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;

/** The MV page: names the video at the "kwmusic" argument's position. */
public class MvFragment extends BaseKuwoFragment {
    private TextView title;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        title = new TextView(inflater.getContext());
        Object arg = getArguments() == null ? null : getArguments().getSerializable("kwmusic");
        if (arg instanceof KwMusic) {
            KwMusic kwMusic = (KwMusic) arg;
            int p = kwMusic.getPosition();
            if (kwMusic.getVideos() != null && p >= 0 && p < kwMusic.getVideos().size()) {
                Video video = kwMusic.getVideos().get(p);
                title.setText(video.getTitle());
            }
        }
        return title;
    }

    public CharSequence getShownTitle() {
        return title == null ? null : title.getText();
    }
}
