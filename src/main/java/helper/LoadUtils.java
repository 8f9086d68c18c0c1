package helper;

import android.view.View;

import imagerequest.ImageUrl;

/** Small helpers of image loading: the address type and the loading spinner. */
public final class LoadUtils {
    private LoadUtils() {
    }

    public static ImageUrl createUrl(String url) {
        return new ImageUrl(url);
    }

    public static void showLoading(View loading) {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public static void hideLoading(View loading) {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
}
