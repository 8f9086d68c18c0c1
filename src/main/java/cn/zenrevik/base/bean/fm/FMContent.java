package cn.zenrevik.base.bean.fm;

import java.io.Serializable;

/** One FM programme. */
public class FMContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String artist;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
