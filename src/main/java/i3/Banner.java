package i3;

import java.io.Serializable;

/** One ad banner: its title, picture and the link a tap opens. */
public class Banner implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String title;
    private String imageUrl;
    private String link;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
