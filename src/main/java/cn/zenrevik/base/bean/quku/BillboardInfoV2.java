package cn.zenrevik.base.bean.quku;

/** A billboard entry of the billboard page. */
public class BillboardInfoV2 extends BillboardInfo {
    private static final long serialVersionUID = 1L;

    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
