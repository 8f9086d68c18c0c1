package cn.zenrevik.mod.limitfreeplay;

/**
 * A limited-free-listening campaign: its reason id and the tip shown when its quota is used up.
 */
public class LimitFreeInfo {

    private String reason;
    private String tipText;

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
}
