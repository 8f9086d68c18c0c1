package artist;

import java.io.Serializable;

/** One artist of a song or an album with several: name and id, as the multi-artist picker lists them. */
public class ArtistItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private long artistId;
    private String name;

    public ArtistItem() {
        this(0, "");
    }

    public ArtistItem(long artistId, String name) {
        this.artistId = artistId;
        this.name = name == null ? "" : name;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
