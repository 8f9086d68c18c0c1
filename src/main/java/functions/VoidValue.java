package functions;

/** The result type of a block run for its effect only; such blocks return null. */
public final class VoidValue {
    private VoidValue() {
    }
}
