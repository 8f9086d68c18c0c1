package cn.zenrevik.base.bean.video;

import java.io.Serializable;

/** A music video; type is the content type code (e.g. "8"). */
public class Video implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String title;
    private String imageUrl;
    private String coverUrl;
    private String type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The cover picture; the image URL when no separate cover is set. */
    public String getCoverUrl() {
        return coverUrl == null || coverUrl.isEmpty() ? imageUrl : coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
