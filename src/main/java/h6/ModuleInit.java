package h6;


/** Module set-up after start, run once. */
public final class ModuleInit {
    public static final ModuleInit INSTANCE = new ModuleInit();
    private boolean done;

    private ModuleInit() {
    }

    public synchronized void init() {
        if (!done) {
            done = true;
        }
    }
}
