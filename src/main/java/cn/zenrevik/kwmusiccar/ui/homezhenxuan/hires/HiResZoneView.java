package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.statistics.SourceType;

import java.util.List;

import d9.BaseView;

/**
 * 真选 HI-RES 页面的视图层接口（MVP 中的 View）。
 * <p>
 * 定义了 {@link HiResZonePresenter} 向 {@link HiResZoneFragment} 回调的方法，
 * 包括加载状态展示、HI-RES 区域展示、单曲列表播放等操作。
 */
interface HiResZoneView extends BaseView {

    /**
     * Called at the start of every zone load, including retries.
     */
    void showLoading();

    /**
     * 将加载到的 HI-RES 专区数据展示到 UI
     *
     * @param zoneEntityList HI-RES 专区数据列表
     */
    void showZones(List<HiResZone> zoneEntityList);

    /**
     * 播放歌单下加载到的单曲列表
     *
     * @param musics     单曲列表数据
     * @param songListId 歌单 ID
     * @param sourceType 来源类型
     */
    void showMusicList(List<Music> musics, long songListId, SourceType sourceType);

    /**
     * 播放专辑下加载到的单曲列表
     *
     * @param musics     单曲列表数据
     * @param albumId    专辑 ID
     * @param sourceType 来源类型
     */
    void appendMusicList(List<Music> musics, long albumId, SourceType sourceType);

    /**
     * 显示错误 Toast
     *
     * @param errorCode 错误码
     */
    void showErrorToast(int errorCode);

    /**
     * 显示状态视图（空数据、无网络、错误等）
     *
     * @param status 状态码
     */
    void showStatus(int status);
}
