package imagerequest;

import com.bumptech.glide.request.target.Target;

/**
 * The destination of an image request (wraps Glide's Target).
 */
public class ImageTarget<T> {
    private final Target<T> target;

    public ImageTarget(Target<T> target) {
        this.target = target;
    }

    public Target<T> getTarget() {
        return target;
    }
}
