package imagerequest;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;

/**
 * An image request on Glide: pick the source with a load method (each returns a new request, so a
 * loader obtained once can be reused), then options and listener, then {@link #into(ImageView)}.
 * A request without a usable Glide manager (no context, destroyed activity, detached fragment)
 * does nothing.
 */
public class ImageRequests {
    private final RequestManager manager;
    private final Object model;
    private KwRequestOptions options;
    private ImageLoadListener<Drawable> listener;

    public ImageRequests(@Nullable RequestManager manager) {
        this(manager, null);
    }

    private ImageRequests(RequestManager manager, Object model) {
        this.manager = manager;
        this.model = model;
    }

    public ImageRequests load(String url) {
        return new ImageRequests(manager, url);
    }

    public ImageRequests load(int resId) {
        return new ImageRequests(manager, resId);
    }

    /** Any source Glide understands: String URL, Uri, File, resource id (Integer), byte[] ... */
    public ImageRequests load(Object source) {
        return new ImageRequests(manager, source);
    }

    public ImageRequests loadUrl(String url) {
        return load(url);
    }

    /** A URL given as an object: its string form is loaded unless it is a Uri or File. */
    public ImageRequests loadUrl(Object url) {
        if (url == null || url instanceof Uri || url instanceof File || url instanceof String) {
            return load(url);
        }
        return load(url.toString());
    }

    public ImageRequests loadResource(int resId) {
        return load(resId);
    }

    public ImageRequests apply(KwRequestOptions options) {
        this.options = options;
        return this;
    }

    public ImageRequests options(KwRequestOptions options) {
        return apply(options);
    }

    public ImageRequests listener(ImageLoadListener<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        if (manager == null || view == null) {
            return;
        }
        RequestBuilder<Drawable> builder;
        if (model instanceof Integer) {
            builder = manager.load((Integer) model);
        } else if (model instanceof String || model == null) {
            builder = manager.load((String) model);
        } else if (model instanceof Uri) {
            builder = manager.load((Uri) model);
        } else if (model instanceof File) {
            builder = manager.load((File) model);
        } else {
            builder = manager.load(model);
        }
        if (options != null) {
            builder = builder.apply(options.toRequestOptions());
            if (options.getCrossFadeDuration() > 0) {
                builder = builder.transition(DrawableTransitionOptions.withCrossFade(options.getCrossFadeDuration()));
            }
        }
        final ImageLoadListener<Drawable> l = listener;
        if (l != null) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object m, Target<Drawable> target,
                                            boolean isFirstResource) {
                    return l.onLoadFailed(e, m, new ImageTarget<>(target), isFirstResource);
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object m, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    return l.onResourceReady(resource, m, new ImageTarget<>(target), dataSource, isFirstResource);
                }
            });
        }
        builder.into(view);
    }
}
