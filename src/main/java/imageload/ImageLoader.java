package imageload;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import imagerequest.ImageRequests;

/**
 * Entry point of image loading (Glide): {@code ImageLoader.with(context or fragment)
 * .load(url).apply(options).into(imageView)}. Options come from {@link #newOptions()} (or its
 * synonyms). Requests made for a fragment or activity follow its lifecycle.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static KwRequestOptions newOptions() {
        return new KwRequestOptions();
    }

    public static KwRequestOptions createOptions() {
        return new KwRequestOptions();
    }

    public static KwRequestOptions options() {
        return new KwRequestOptions();
    }

    public KwRequestOptions getDefaultOptions() {
        return new KwRequestOptions();
    }

    public KwRequestOptions withDefaults() {
        return new KwRequestOptions();
    }

    /** New options that centre-crop. */
    public KwRequestOptions centerCrop() {
        return new KwRequestOptions().centerCrop();
    }

    public static ImageRequests with(Context context) {
        return new ImageRequests(manager(context));
    }

    public static ImageRequests withContext(Context context) {
        return with(context);
    }

    public static ImageRequests with(Fragment fragment) {
        RequestManager m = null;
        if (fragment != null && fragment.getContext() != null && !fragment.isDetached()) {
            FragmentActivity host = fragment.getActivity();
            if (host == null || !host.isDestroyed()) {
                m = Glide.with(fragment);
            }
        }
        return new ImageRequests(m);
    }

    public static ImageRequests withFragment(Fragment fragment) {
        return with(fragment);
    }

    public static ImageRequests with(View view) {
        return view == null ? new ImageRequests(null) : with(view.getContext());
    }

    private static RequestManager manager(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = activityOf(context);
        if (activity != null) {
            if (activity.isDestroyed() || activity.isFinishing()) {
                return null;
            }
            return Glide.with(activity);
        }
        return Glide.with(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
