package cn.zenrevik.bean;

import java.io.Serializable;

/** The VIP state the server reports for the user. */
public class VipInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int vipType;
    private long endTime;

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
