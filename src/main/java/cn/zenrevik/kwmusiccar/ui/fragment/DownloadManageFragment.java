package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.localmusic.DownloadObserverAdapter;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.download.DownloadState;
import download.DownloadTask;
import m3.EventCenter;
import m3.MessageTypes;
import n3.DownloadObserver;
import player.AppPlayer;

/**
 * "My downloads": songs still downloading first, then the downloaded songs (newest first). A tap
 * plays the list from that song; downloaded songs play from their files, offline.
 */
public class DownloadManageFragment extends SimpleSongListFragment {

    private final DownloadObserver downloadObserver = new DownloadObserverAdapter() {
        @Override
        public void onTaskChanged(DownloadTask task) {
            loadSongs();
        }

        @Override
        public void onTaskCountChanged(int totalCount) {
            loadSongs();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.getInstance().attach(MessageTypes.DOWNLOAD_MGR, downloadObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().detach(MessageTypes.DOWNLOAD_MGR, downloadObserver);
    }

    @Override
    protected void loadSongs() {
        List<Music> songs = new ArrayList<>();
        for (DownloadTask task : AppPlayer.getDownloadManager().getTasks()) {
            if (task.state == DownloadState.Waiting || task.state == DownloadState.Downloading) {
                songs.add(task.music);
            }
        }
        songs.addAll(AppPlayer.getListManager().getMusics(ListType.LIST_DOWNLOAD_FINISHED.getId()));
        showSongs(songs);
    }
}
