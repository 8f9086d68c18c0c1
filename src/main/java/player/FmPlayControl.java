package player;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.service.PlayDelegate;

/**
 * The FM (radio station) player's state: without content in {@link Status#INIT} until a station
 * is set; pause and stop move the state the way the player does.
 */
public class FmPlayControl implements PlayDelegate {

    private volatile FMContent currentContent;
    private volatile Status status = Status.INIT;

    FmPlayControl() {
    }

    public FMContent getCurrentContent() {
        return currentContent;
    }

    /** Makes a station current (it starts as stopped until played). */
    public void setCurrentContent(FMContent content) {
        currentContent = content;
        status = content == null ? Status.INIT : Status.STOP;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void pause() {
        if (status == Status.PLAYING || status == Status.BUFFERING) {
            status = Status.PAUSE;
        }
    }

    public void stop() {
        if (status != Status.INIT) {
            status = Status.STOP;
        }
    }

    /** The next station: none is listed, so the current one stays. */
    public void next() {
    }

    public void prev() {
    }

    /** False: there is no station stream to resume. */
    public boolean continuePlay() {
        return false;
    }
}
