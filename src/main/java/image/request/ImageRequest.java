package image.request;

/** A running image load. */
public interface ImageRequest {
    /** Stops the load and lets its resources go. */
    void clear();
}
