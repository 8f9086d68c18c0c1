package router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import route.RouteHelper;

/**
 * Routes a link to the activity of this app that declares it (ACTION_VIEW, limited to the app's
 * own package).
 */
public class DefaultRouteHelper implements RouteHelper {

    private final Context context;

    public DefaultRouteHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private Intent intentFor(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public boolean canRoute(Uri uri) {
        return uri != null && intentFor(uri).resolveActivity(context.getPackageManager()) != null;
    }

    @Override
    public boolean route(Uri uri) {
        if (!canRoute(uri)) {
            return false;
        }
        try {
            context.startActivity(intentFor(uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
