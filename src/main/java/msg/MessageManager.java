package msg;

import m3.EventCenter;

/** Posts tasks to the main looper through {@link EventCenter}. */
public final class MessageManager {
    /** A task run on the main looper. */
    public static abstract class Runner extends EventCenter.Callback<Object> {
    }

    private static final MessageManager INSTANCE = new MessageManager();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void postDelayed(long delayMs, Runner runner) {
        EventCenter.getInstance().postDelayed(delayMs, runner);
    }

    public void post(Runner runner) {
        EventCenter.getInstance().post(runner);
    }
}
