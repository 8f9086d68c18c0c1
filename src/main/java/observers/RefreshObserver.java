package observers;

/** Favourite sync and list refresh ({@code m3.MessageTypes.REFRESH}); all no-ops by default. */
public interface RefreshObserver {
    default void onSyncStarted() {
    }

    default void onSyncFinished(boolean success) {
    }

    default void onRefresh(boolean isRefresh) {
    }

    default void onRefreshEnd() {
    }
}
