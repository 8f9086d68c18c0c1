package cn.zenrevik.kwmusiccar.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.video.Video;

/** What the MV page plays: type 3 is a list of videos, starting at position. */
public class KwMusic implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private List<Video> videos = new ArrayList<>();
    private int position;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
