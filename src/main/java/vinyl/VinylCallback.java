package vinyl;

/** Result of a vinyl collect toggle; codes are the VinylManager.RESULT_ values. */
public interface VinylCallback {
    void onResult(int code);
}
