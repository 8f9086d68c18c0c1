package app.adapter;

/**
 * One quality entry of a quality or download list. Producers fill the fields they know:
 * quality lists fill quality/name/desc/tag/selected, song resource lists fill
 * quality/name/info/size/checked/unavailable/loginTip, download lists fill
 * position/code/qualityIndex/name/description/selected/disabled.
 */
public class QualityItem {
    /** MusicQuality ordinal, or a special code (10000 galaxy 2.0, 10001 cloud resource). */
    public int quality;
    /** MusicQuality ordinal of a download entry. */
    public int qualityIndex;
    /** Level number of a download entry (1..8, 10001 cloud). */
    public int position;
    /** The code handed back to the caller of a download list; equals position there. */
    public int code;
    public String name;
    public String desc;
    public String description;
    public String tag;
    /** Size and format text, such as "(3.50MB/320kbps)". */
    public String info;
    public String loginTip;
    /** File size in bytes. */
    public long size;
    public boolean selected;
    public boolean checked;
    public boolean disabled;
    public boolean unavailable;

    @Override
    public String toString() {
        return "QualityItem{" + quality + ", " + name + ", selected=" + (selected || checked) + "}";
    }
}
