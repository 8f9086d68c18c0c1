package n3;

/** Told to reload its content ({@code f8.EventIds.REFRESH}). */
public interface RefreshEvent {
    void onRefresh();
}
