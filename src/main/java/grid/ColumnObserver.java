package grid;

import java.util.ArrayList;
import java.util.List;

/** The grid pages on screen, told together when the column count changes (e.g. a window resize). */
public final class ColumnObserver {
    private static final List<ColumnChangeListener> listeners = new ArrayList<>();

    private ColumnObserver() {
    }

    public static synchronized void register(ColumnChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregister(ColumnChangeListener listener) {
        listeners.remove(listener);
    }

    public static synchronized void notifyColumnsChanged(int columns) {
        for (ColumnChangeListener l : new ArrayList<>(listeners)) {
            l.onColumnCountChanged(columns);
        }
    }
}
