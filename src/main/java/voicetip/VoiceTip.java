package voicetip;

/**
 * One spoken trial-listen tip: the audio to play, every how many trials it plays (maxTip) and how
 * often it may play at most (maxPlayNum).
 */
public class VoiceTip {

    private final String url;
    private final int maxTip;
    private final int maxPlayNum;

    public VoiceTip(String url, int maxTip, int maxPlayNum) {
        this.url = url;
        this.maxTip = maxTip;
        this.maxPlayNum = maxPlayNum;
    }

    public String getUrl() {
        return url;
    }

    /** At least 1, so "every maxTip trials" is always defined. */
    public int getMaxTip() {
        return Math.max(1, maxTip);
    }

    public int getMaxPlayNum() {
        return maxPlayNum;
    }
}
