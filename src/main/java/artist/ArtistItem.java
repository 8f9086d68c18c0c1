package artist;

import java.io.Serializable;

/** One artist of a song or an album with several artists. */
public class ArtistItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private long artistId;
    private String name;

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
