package app.compat;

/**
 * Called by the self-hiding code. It holds no tables and decodes nothing: a state
 * lookup answers 0, a check answers 0, a text lookup answers null; registering a class records
 * nothing.
 */
public final class FlowState {
    public static int value;

    private FlowState() {
    }

    public static int advance() {
        return 0;
    }
}
