package vinyl;

/** Result of a vinyl favourite query: VinylManager.RESULT_COLLECTED when it is a favourite. */
public interface FavResultCallback {
    void onResult(int result);
}
