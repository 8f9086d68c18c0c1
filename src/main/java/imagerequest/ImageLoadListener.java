package imagerequest;

import com.bumptech.glide.load.DataSource;

/**
 * Result callbacks of an image request. Returning true means the callback has dealt with the
 * result itself and the image view is left unchanged.
 */
public interface ImageLoadListener<T> {
    boolean onLoadFailed(Exception e, Object model, ImageTarget<T> target, boolean isFirstResource);

    boolean onResourceReady(T resource, Object model, ImageTarget<T> target, DataSource dataSource,
                            boolean isFirstResource);
}
