package image.target;

/** Told the size a target wants its resource at. */
public interface SizeCallback {
    void onSizeReady(int width, int height);
}
