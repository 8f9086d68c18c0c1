package grid;

/** A grid page told when the number of grid columns the screen allows changes. */
public interface ColumnChangeListener {
    default void onColumnCountChanged(int columns) {
    }
}
