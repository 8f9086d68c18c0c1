package cn.zenrevik.base.bean;

import java.io.Serializable;

/** One VIP membership of the user, as the server reports it (times in ms). */
public class VipUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int vipType;
    private long startTime;
    private long endTime;

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
