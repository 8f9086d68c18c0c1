package cn.zenrevik.base.bean.quku;

import java.io.Serializable;

/** A relax sound scene (type 1 fire, 2 rain, ...). */
public class SoundSceneInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private String subtitle;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
