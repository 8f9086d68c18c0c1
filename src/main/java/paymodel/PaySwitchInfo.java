package paymodel;

import java.io.Serializable;

/** Pay switches from the server; a switch is on when its value is 1. */
public class PaySwitchInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int superVipSwitch;
    private int digestAlbumSwitch;
    private int superPaySwitch;
    private int paySwitch;
    private int loginQualitySwitch;

    public int getSuperVipSwitch() {
        return superVipSwitch;
    }

    public void setSuperVipSwitch(int superVipSwitch) {
        this.superVipSwitch = superVipSwitch;
    }

    public int getDigestAlbumSwitch() {
        return digestAlbumSwitch;
    }

    public void setDigestAlbumSwitch(int digestAlbumSwitch) {
        this.digestAlbumSwitch = digestAlbumSwitch;
    }

    public int getSuperPaySwitch() {
        return superPaySwitch;
    }

    public void setSuperPaySwitch(int superPaySwitch) {
        this.superPaySwitch = superPaySwitch;
    }

    public int getPaySwitch() {
        return paySwitch;
    }

    public void setPaySwitch(int paySwitch) {
        this.paySwitch = paySwitch;
    }

    /** Sign in before a paid-quality trial. */
    public int getLoginQualitySwitch() {
        return loginQualitySwitch;
    }
}
