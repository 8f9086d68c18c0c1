package imagerequest;

/** An image address handed to the image loader (its string form is loaded). */
public final class ImageUrl {
    private final String url;

    public ImageUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
