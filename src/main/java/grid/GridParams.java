package grid;

/** What a grid's cell size is worked out from. */
public interface GridParams {
    int getSpacing();

    int getCoverSize();

    int getAvailableWidth();

    int getColumnCount();

    float getAspectRatio();
}
