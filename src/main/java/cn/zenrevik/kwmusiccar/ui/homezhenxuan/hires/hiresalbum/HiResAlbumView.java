/*
 * Declares what a HiRes album page view must do: show zone info, set or append song lists with a
 * total count and source type, and show page errors.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.statistics.SourceType;

import mvp.BaseView;

import java.util.List;

interface HiResAlbumView extends BaseView {

    void showZoneInfo(HiResZone zone);

    void showMusicList(List<Music> list, long lTotalCount, SourceType sourceType);

    void appendMusicList(List<Music> list, long lTotalCount, SourceType sourceType);

    void showPageError(int navErrorNotNetwork);
}
