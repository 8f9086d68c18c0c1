package n3;

/** Asked to close the UI ({@code m3.MessageTypes.FINISH}). */
public interface FinishListener {
    void onFinishRequested();
}
