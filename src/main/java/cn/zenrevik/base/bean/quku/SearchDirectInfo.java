package cn.zenrevik.base.bean.quku;

import java.io.Serializable;

/** The "direct hit" of a search: type is "album", "artist", "playlist" or "mv". */
public class SearchDirectInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String imageUrl;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
