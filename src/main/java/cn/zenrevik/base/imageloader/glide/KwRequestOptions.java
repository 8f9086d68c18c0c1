package cn.zenrevik.base.imageloader.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import imageload.RoundedCornersTransform;

/**
 * Options of an image request, built on Glide's RequestOptions. Every setter changes this object
 * and returns it, so calls chain. Transformations accumulate in call order (e.g. centerCrop() then
 * a rounded-corner transform gives a cropped image with rounded corners).
 */
public class KwRequestOptions {
    public enum DecodeFormat {
        PREFER_ARGB_8888, PREFER_RGB_565
    }

    public enum CompressFormat {
        JPEG, PNG, WEBP
    }

    private RequestOptions base = new RequestOptions();
    private final List<Transformation<Bitmap>> transforms = new ArrayList<>();
    private int crossFadeMs = -1;

    public KwRequestOptions centerCrop() {
        transforms.add(new CenterCrop());
        return this;
    }

    public KwRequestOptions circleCrop() {
        transforms.add(new CircleCrop());
        return this;
    }

    public KwRequestOptions transform(Transformation<Bitmap> transformation) {
        if (transformation != null) {
            transforms.add(transformation);
        }
        return this;
    }

    @SafeVarargs
    public final KwRequestOptions transforms(Transformation<Bitmap>... transformations) {
        if (transformations != null) {
            for (Transformation<Bitmap> t : transformations) {
                transform(t);
            }
        }
        return this;
    }

    /** Same as {@link #transform(Transformation)}. */
    public KwRequestOptions apply(Transformation<Bitmap> transformation) {
        return transform(transformation);
    }

    /** Rounded corners of the given radius in pixels. */
    public KwRequestOptions round(int radiusPx) {
        return transform(new RoundedCornersTransform(radiusPx));
    }

    public KwRequestOptions placeholder(int resId) {
        base = base.placeholder(resId);
        return this;
    }

    public KwRequestOptions error(int resId) {
        base = base.error(resId);
        return this;
    }

    public KwRequestOptions override(int width, int height) {
        base = base.override(width, height);
        return this;
    }

    public KwRequestOptions size(int width, int height) {
        return override(width, height);
    }

    public KwRequestOptions format(DecodeFormat format) {
        base = base.format(format == DecodeFormat.PREFER_RGB_565
                ? com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565
                : com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
        return this;
    }

    public KwRequestOptions decodeFormat(DecodeFormat format) {
        return format(format);
    }

    public KwRequestOptions compressFormat(CompressFormat format) {
        Bitmap.CompressFormat f;
        if (format == CompressFormat.PNG) {
            f = Bitmap.CompressFormat.PNG;
        } else if (format == CompressFormat.WEBP) {
            f = Bitmap.CompressFormat.WEBP;
        } else {
            f = Bitmap.CompressFormat.JPEG;
        }
        base = base.encodeFormat(f);
        return this;
    }

    public KwRequestOptions skipMemoryCache(boolean skip) {
        base = base.skipMemoryCache(skip);
        return this;
    }

    /** Neither the memory nor the disk cache is used. */
    public KwRequestOptions skipCache() {
        base = base.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        return this;
    }

    public KwRequestOptions crossFade(int durationMs) {
        crossFadeMs = durationMs;
        return this;
    }

    /** Request priority: 100 and above immediate, 50+ high, 10+ normal, below 10 low. */
    public KwRequestOptions withPriority(int priority) {
        Priority p;
        if (priority >= 100) {
            p = Priority.IMMEDIATE;
        } else if (priority >= 50) {
            p = Priority.HIGH;
        } else if (priority >= 10) {
            p = Priority.NORMAL;
        } else {
            p = Priority.LOW;
        }
        base = base.priority(p);
        return this;
    }

    public KwRequestOptions build() {
        return this;
    }

    /** Cross-fade duration in ms, or -1 for none. */
    public int getCrossFadeDuration() {
        return crossFadeMs;
    }

    /** These options as Glide RequestOptions. */
    public RequestOptions toRequestOptions() {
        RequestOptions out = base.clone();
        if (transforms.size() == 1) {
            out = out.transform(transforms.get(0));
        } else if (transforms.size() > 1) {
            out = out.transform(new MultiTransformation<>(new ArrayList<>(transforms)));
        }
        return out;
    }
}
