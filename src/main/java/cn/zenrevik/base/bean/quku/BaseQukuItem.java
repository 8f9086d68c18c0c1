package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Base of the music-library items (album, artist, song list, billboard...). The id is a number;
 * setId(String) takes it as text. Two items are equal when they have the same class and id.
 */
public class BaseQukuItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String title;
    private String description;
    private String imageUrl;
    private String coverUrl;
    /** Row type for lists: -1001 marks a "loading more" row. */
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** Non-numeric text gives id 0. */
    public void setId(String id) {
        try {
            this.id = TextUtils.isEmpty(id) ? 0 : Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            this.id = 0;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? name : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The cover picture; the image URL when no separate cover is set. */
    public String getCoverUrl() {
        return TextUtils.isEmpty(coverUrl) ? imageUrl : coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o != null && o.getClass() == getClass() && ((BaseQukuItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", name=" + name + "}";
    }
}
