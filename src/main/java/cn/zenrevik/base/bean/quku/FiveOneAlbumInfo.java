package cn.zenrevik.base.bean.quku;

/** An album of the 5.1 (surround) shelf. */
public class FiveOneAlbumInfo extends AlbumInfo {
    private static final long serialVersionUID = 1L;

    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
