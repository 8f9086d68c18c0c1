package feature;

import android.app.Activity;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import cn.zenrevik.kwmusiccaz.R;

/**
 * Car-mode hooks for lists and storage warnings. The default build has no car-specific list
 * spacing, so {@link #getItemDecoration} answers null and callers use their own.
 */
public class CarModeController {

    private static final CarModeController INSTANCE = new CarModeController();

    private final Map<RecyclerView, Boolean> attached = Collections.synchronizedMap(new WeakHashMap<>());

    protected CarModeController() {
    }

    public static CarModeController getInstance() {
        return INSTANCE;
    }

    /** Tells the user that the device is short of storage space. */
    public void showStorageTip(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Toast.makeText(activity, R.string.no_space_tip, Toast.LENGTH_SHORT).show();
    }

    /** Registers a list shown under car mode. */
    public void attachTo(RecyclerView recyclerView) {
        if (recyclerView != null) {
            attached.put(recyclerView, Boolean.TRUE);
        }
    }

    public boolean isAttached(RecyclerView recyclerView) {
        return recyclerView != null && attached.containsKey(recyclerView);
    }

    /** The car-mode spacing for a grid of spanCount columns, or null when there is none. */
    public RecyclerView.ItemDecoration getItemDecoration(int spanCount, boolean isLargeScreen) {
        return null;
    }
}
