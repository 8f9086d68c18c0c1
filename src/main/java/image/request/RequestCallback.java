package image.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import image.target.ResourceTarget;

/** Told how an image load ended; true means the callback has handled the target. */
public interface RequestCallback<R> {
    boolean onLoadFailed(GlideException e, Object model, ResourceTarget<R> target, boolean isFirstResource);

    boolean onLoadSucceeded(R resource, Object model, ResourceTarget<R> target, DataSource dataSource, boolean isFirstResource);
}
