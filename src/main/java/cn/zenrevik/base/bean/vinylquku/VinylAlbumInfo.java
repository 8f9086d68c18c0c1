package cn.zenrevik.base.bean.vinylquku;

import java.io.Serializable;

/** A vinyl album, as sent to collect/uncollect it. */
public class VinylAlbumInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long userId;
    private String artist;
    private String album;
    private long albumId;
    private String vinylType;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getVinylType() {
        return vinylType;
    }

    public void setVinylType(String vinylType) {
        this.vinylType = vinylType;
    }

}
