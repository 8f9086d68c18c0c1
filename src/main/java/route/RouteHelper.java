package route;

import android.net.Uri;

/**
 * Opens in-app routes (deep links).
 */
public interface RouteHelper {

    /** Whether some page of this app handles the link. */
    boolean canRoute(Uri uri);

    /** Opens the page for the link; false when no page handles it. */
    boolean route(Uri uri);
}
