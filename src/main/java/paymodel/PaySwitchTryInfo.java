package paymodel;

import java.io.Serializable;

/** Audition (try-listen) settings from the server; the numbers come as text. */
public class PaySwitchTryInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String superFrequency;
    private String superSumCount;
    private String auditionStartCount;
    private String tryEndPauseTime;
    private String showSuperTime;
    private java.util.List<PaySwitchTryChildInfo> childInfos;

    public String getSuperFrequency() {
        return superFrequency;
    }

    public void setSuperFrequency(String superFrequency) {
        this.superFrequency = superFrequency;
    }

    public String getSuperSumCount() {
        return superSumCount;
    }

    public void setSuperSumCount(String superSumCount) {
        this.superSumCount = superSumCount;
    }

    public String getAuditionStartCount() {
        return auditionStartCount;
    }

    public void setAuditionStartCount(String auditionStartCount) {
        this.auditionStartCount = auditionStartCount;
    }

    public String getTryEndPauseTime() {
        return tryEndPauseTime;
    }

    public void setTryEndPauseTime(String tryEndPauseTime) {
        this.tryEndPauseTime = tryEndPauseTime;
    }

    public String getShowSuperTime() {
        return showSuperTime;
    }

    public void setShowSuperTime(String showSuperTime) {
        this.showSuperTime = showSuperTime;
    }

    public java.util.List<PaySwitchTryChildInfo> getChildInfos() {
        return childInfos;
    }

    public void setChildInfos(java.util.List<PaySwitchTryChildInfo> childInfos) {
        this.childInfos = childInfos;
    }

}
