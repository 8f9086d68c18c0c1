package cn.zenrevik.base.bean.quku;

/** A music album. */
public class AlbumInfo extends BaseQukuItem {
    private static final long serialVersionUID = 1L;

    private long albumId;
    private String artist;
    private long artistId;
    private long soldCount;

    /** The album id; an album known only by its id (setId) answers that. */
    public long getAlbumId() {
        return albumId != 0 ? albumId : getId();
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public long getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(long soldCount) {
        this.soldCount = soldCount;
    }

}
