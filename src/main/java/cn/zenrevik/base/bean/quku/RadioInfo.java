package cn.zenrevik.base.bean.quku;

/** A music radio station. */
public class RadioInfo extends BaseQukuItem {
    private static final long serialVersionUID = 1L;

    private int radioId;

    public int getRadioId() {
        return radioId;
    }

    public void setRadioId(int radioId) {
        this.radioId = radioId;
    }

}
