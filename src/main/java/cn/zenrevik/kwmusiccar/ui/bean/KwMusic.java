package cn.zenrevik.kwmusiccar.ui.bean;

import cn.zenrevik.base.bean.video.Video;

import java.io.Serializable;
import java.util.List;

/** What a play page is opened with: its kind (3 MV), the videos and the one to start at. */
public class KwMusic implements Serializable {
    private static final long serialVersionUID = 1L;
    private int type;
    private List<Video> videos;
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
