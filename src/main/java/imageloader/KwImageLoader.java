package imageloader;

import android.content.Context;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import imageload.ImageLoader;
import imagerequest.ImageRequests;

/**
 * Image loading shortcuts (see {@link ImageLoader}).
 */
public final class KwImageLoader {
    private KwImageLoader() {
    }

    public static KwRequestOptions defaultOptions() {
        return ImageLoader.newOptions();
    }

    /** New options with the given request priority (see {@link KwRequestOptions#withPriority}). */
    public static KwRequestOptions optionsOf(int priority) {
        return ImageLoader.newOptions().withPriority(priority);
    }

    public static ImageRequests with(Context context) {
        return ImageLoader.with(context);
    }
}
