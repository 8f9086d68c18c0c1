package theme;

import java.util.List;

import app.adapter.QualityItem;
import cn.zenrevik.base.bean.Music;

/**
 * Theme hooks of the default theme.
 */
public final class ThemeMgr {
    public static final ThemeMgr INSTANCE = new ThemeMgr();

    private ThemeMgr() {
    }

    /**
     * Called with the freshly built quality list of a song so a theme can adjust it. The default
     * theme shows every quality that was built, so the list is left as it is.
     */
    public void onQualityItemsBuilt(Music music, List<QualityItem> items) {
    }
}
