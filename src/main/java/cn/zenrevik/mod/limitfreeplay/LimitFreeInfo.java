package cn.zenrevik.mod.limitfreeplay;

import java.util.List;

/**
 * A limited-free-listening campaign: its reason id, the tip shown when its quota is used up, the
 * chapters or songs (rids) it makes free and how many free plays it gives.
 */
public class LimitFreeInfo {

    private String reason;
    private String tipText;
    private List<Long> rids;
    private int freeCount;

    public LimitFreeInfo() {
    }

    public LimitFreeInfo(String reason, String tipText) {
        this.reason = reason;
        this.tipText = tipText;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public List<Long> getRids() {
        return rids;
    }

    public int getFreeCount() {
        return freeCount;
    }
}
