package feature;

import android.content.Context;

/**
 * The song cache of the app; {@link #init} prepares its folder once the main page is created.
 */
public interface SongCache {
    void init(Context context);
}
