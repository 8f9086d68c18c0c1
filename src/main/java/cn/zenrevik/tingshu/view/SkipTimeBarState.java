package cn.zenrevik.tingshu.view;

/**
 * Which thumb of a {@link SkipTimeSeekBar} is touched and the time it stands for (ms).
 */
public class SkipTimeBarState {

    private final boolean head;
    private final long time;

    public SkipTimeBarState(boolean head, long time) {
        this.head = head;
        this.time = time;
    }

    /** True for the intro (head) thumb, false for the outro (tail) thumb. */
    public boolean isHead() {
        return head;
    }

    public long getTime() {
        return time;
    }
}
