package vinyl;

/** Told when the vinyl favourites change ({@code VinylManager.OBSERVER_VINYL}). */
public interface VinylObserver {
    void onVinylFavChanged();
}
