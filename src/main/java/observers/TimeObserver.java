package observers;

/** The sleep timer ({@code m3.MessageTypes.OBSERVER_TIMER}). */
public interface TimeObserver {
    default void onTimerTick(long time) {
    }

    default void onTimerFinished(long time, boolean finished) {
    }
}
