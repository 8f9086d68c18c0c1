package paymodel;

/** Audition setting: the quality (MusicQuality ordinal) a VIP song may be tried in. */
public class PaySwitchTryChildInfo extends PaySwitchChildItem {
    private static final long serialVersionUID = 1L;

    private int tryQuality;

    public int getTryQuality() {
        return tryQuality;
    }

    public void setTryQuality(int tryQuality) {
        this.tryQuality = tryQuality;
    }

}
