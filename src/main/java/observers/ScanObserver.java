package observers;

import java.util.ArrayList;

import cn.zenrevik.base.bean.Music;

/** Local music scan progress ({@code f8.EventIds.SCAN}). */
public interface ScanObserver {
    default void onScanStart() {
    }

    default void onScanFinished(boolean isCanceled, int totalScanMusic, int count, ArrayList<Music> increMusics) {
    }
}
