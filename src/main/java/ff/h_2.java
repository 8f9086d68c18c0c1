package ff;

/** The single "no value" result that click lambdas return. */
public final class h_2 {
    public static final h_2 a = new h_2();

    private h_2() {
    }
}
