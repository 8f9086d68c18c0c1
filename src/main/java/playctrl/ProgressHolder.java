package playctrl;

/**
 * Progress of the current song as a 0..1 ratio, shared by the progress views; reset to 0 when a
 * new song becomes ready.
 */
public final class ProgressHolder {

    public static volatile float ratio;

    private ProgressHolder() {
    }
}
