package artist;

/** One artist of a song with several: name and id, as the multi-artist picker lists them. */
public class ArtistItem {
    private final long artistId;
    private final String name;

    public ArtistItem(long artistId, String name) {
        this.artistId = artistId;
        this.name = name == null ? "" : name;
    }

    public long getArtistId() {
        return artistId;
    }

    public String getName() {
        return name;
    }
}
