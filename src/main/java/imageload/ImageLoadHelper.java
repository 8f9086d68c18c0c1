package imageload;

/**
 * Image loading under the name some callers use; all members are those of {@link ImageLoader}.
 */
public final class ImageLoadHelper extends ImageLoader {
    private ImageLoadHelper() {
    }
}
