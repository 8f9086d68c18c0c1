package ctmessaging;

import tingshu.TingShuEvents;

/** Channel ids of the audiobook bus ({@link CtEventCenter}), as {@link TingShuEvents} names them. */
public final class CtMessageTypes {
    public static final int PLAY_CONTROL = TingShuEvents.OBSERVER_PLAY_CONTROL;

    private CtMessageTypes() {
    }
}
