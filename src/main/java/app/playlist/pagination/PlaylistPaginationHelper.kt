/*
 * Gives the app its entry point to playlist-queue pagination. initialize reads the feature switch
 * from CarUtil and registers PlaylistPaginationConfig as the page source on AppPlayer, along with
 * a listener that logs loads and forwards successful ones to delegate. Until initialize runs,
 * enabled stays false and every create method returns null. The create methods turn a non-empty
 * psrc into a DataProcessor and delegate to PlaylistPaginationConfig. ScrollLoadListener drives
 * loading from the UI by asking AppPlayer for the next page as a downward scroll nears the end of
 * the list.
 */
package app.playlist.pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenrevik.base.bean.quku.AlbumInfo
import cn.zenrevik.base.bean.quku.ArtistInfo
import cn.zenrevik.base.bean.quku.BillboardInfo
import cn.zenrevik.base.bean.quku.SongListInfo
import cn.zenrevik.kwmusiccar.util.CarUtil
import cn.zenrevik.mod.pagination.playlist.Pagination
import delegate.DefaultPaginationDelegate
import delegate.PaginationDelegate
import log.Logger
import paging.PaginationListener
import persistence.PaginationPersistence
import player.AppPlayer

object PlaylistPaginationHelper {
    private const val TAG = "PlaylistPaginationHelpe"

    /**
     * 播放队列分页聚合功能开关
     */
    @get:JvmStatic
    var enabled = false

    /**
     * 滚动监听器，监听滑动事件，根据条件判断是否触发分页加载
     */
    class ScrollLoadListener (private val layoutManager: LinearLayoutManager, private val from: String) : RecyclerView.OnScrollListener() {

        /**
         * Set when a next-page load is triggered and cleared only when scrolling goes idle.
         * Because of this, one continuous scroll gesture triggers at most one loadNextPage call.
         */
        private var loading = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Resetting only on idle lets the next gesture trigger a fresh load once the user
            // stops scrolling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                loading = false
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only downward scrolling (positive dy) can trigger a load, and only while the feature
            // switch is on.
            if (enabled && dy > 0) {
                if (loading) return
                // The player-side checks stop a request when no pagination session is active or a
                // page is already loading. They also guard against other listeners on other lists.
                if (AppPlayer.getInstance().isPaginationActive() && !AppPlayer.getInstance().isLoadingNextPage()) {
                    try {
                        val childCount = layoutManager.childCount
                        val totalItemCount = layoutManager.itemCount
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        // This triggers when the last visible item is within five items of the
                        // end. For example, with 10 children, the first visible position at 35 and
                        // 50 items in total, 10 + 35 = 45 is at least 50 - 5 = 45, so it loads.
                        if (childCount + firstVisibleItemPosition >= totalItemCount -5) {
                            loading = true
                            // 提前加载下一页
                            AppPlayer.getInstance().loadNextPage()
                        }
                    } catch (e: Exception) {
                        // Exceptions from the layout manager or the player are logged with the
                        // from label and not rethrown, so scrolling continues.
                        Logger.error(TAG, "$from onScrolled exception: ${e.message}", e)
                    }
                }
            }
        }
    }

    /**
     * 按专辑 id 创建专辑的分页配置，功能开关关闭时返回 null
     * @param albumId 专辑 id
     * @param page 首次加载使用的页码值
     * @param pageSize 每页项目数量
     * @param psrc 非空时用于创建数据处理器，详见 [PaginationPersistence.DataProcessor]
     * @param withLsrc 是否添加 lsrc 字段值
     */
    @JvmOverloads
    fun createAlbumPaginationById(
        albumId: Long,
        page: Int,
        pageSize: Int,
        psrc: String? = null,
        withLsrc: Boolean = true
    ): Pagination? {
        // A null or empty psrc gives no processor, so loaded tracks are left unmodified. The id is
        // converted to text to build the AlbumInfo.
        return if (enabled) {
            val processor = psrc?.takeIf { it.isNotEmpty() }?.let { PlaylistPaginationConfig.createDataProcessor(it, withLsrc) }
            val info = AlbumInfo().apply { setId(albumId.toString()) }
            PlaylistPaginationConfig.createAlbumPagination(info, page, pageSize, processor)
        } else null
    }

    /**
     * 创建专辑的分页配置，功能开关关闭或 info 为空时返回 null
     * @param info 专辑信息
     * @param page 首次加载使用的页码值
     * @param pageSize 每页项目数量
     * @param psrc 非空时用于创建数据处理器，详见 [PaginationPersistence.DataProcessor]
     * @param withLsrc 是否添加 lsrc 字段值
     */
    @JvmOverloads
    fun createAlbumPagination(
        info: AlbumInfo?,
        page: Int,
        pageSize: Int,
        psrc: String? = null,
        withLsrc: Boolean = true
    ): Pagination? {
        return if (enabled) {
            val processor = psrc?.takeIf { it.isNotEmpty() }?.let { PlaylistPaginationConfig.createDataProcessor(it, withLsrc) }
            // The inner return exits the function directly. A null info logs a warning and returns
            // null instead of building a pagination.
            return info?.let {
                PlaylistPaginationConfig.createAlbumPagination(
                    it, page, pageSize, processor
                )
            } ?: kotlin.run {
                Logger.warn(TAG, "createAlbumConfig info is null")
                null
            }
        } else null
    }

    /**
     * 创建热门歌手页面歌曲部分的分页配置，功能开关关闭或 info 为空时返回 null
     * @param info 歌手信息
     * @param page 首次加载使用的页码值
     * @param pageSize 每页项目数量
     * @param psrc 非空时用于创建数据处理器，详见 [PaginationPersistence.DataProcessor]
     * @param withLsrc 是否添加 lsrc 字段值
     */
    @JvmOverloads
    fun createArtistPagination(
        info: ArtistInfo?,
        page: Int,
        pageSize: Int,
        psrc: String? = null,
        withLsrc: Boolean = true
    ): Pagination? {
        return if (enabled) {
            val processor = psrc?.takeIf { it.isNotEmpty() }?.let { PlaylistPaginationConfig.createDataProcessor(it, withLsrc) }
            return info?.let {
                PlaylistPaginationConfig.createArtistPagination(
                    it, page, pageSize, processor
                )
            } ?: kotlin.run {
                Logger.warn(TAG, "createBillboardConfig info is null")
                null
            }
        } else null
    }

    /**
     * 创建排行榜的分页配置，功能开关关闭或 info 为空时返回 null
     * @param info 排行榜信息
     * @param page 首次加载使用的页码值
     * @param pageSize 每页项目数量
     * @param psrc 非空时用于创建数据处理器，详见 [PaginationPersistence.DataProcessor]
     * @param withLsrc 是否添加 lsrc 字段值
     */
    @JvmOverloads
    fun createBillboardPagination(
        info: BillboardInfo?,
        page: Int,
        pageSize: Int,
        psrc: String? = null,
        withLsrc: Boolean = true
    ): Pagination? {
        return if (enabled) {
            val processor = psrc?.takeIf { it.isNotEmpty() }?.let { PlaylistPaginationConfig.createDataProcessor(it, withLsrc) }
            return info?.let {
                PlaylistPaginationConfig.createBillboardPagination(
                    it, page, pageSize, processor
                )
            } ?: kotlin.run {
                Logger.warn(TAG, "createBillboardConfig info is null")
                null
            }
        } else null
    }

    /**
     * Each call creates a new listener with its own loading flag, so separate lists do not block
     * each other's triggers.
     */
    fun createScrollListener(from: String, layoutManager: LinearLayoutManager): RecyclerView.OnScrollListener {
        return ScrollLoadListener(layoutManager, from)
    }

    /**
     * 按歌单 id 创建歌单的分页配置，功能开关关闭时返回 null
     * @param id 歌单 id
     * @param page 首次加载使用的页码值
     * @param pageSize 每页项目数量
     * @param psrc 非空时用于创建数据处理器，详见 [PaginationPersistence.DataProcessor]
     * @param withLsrc 是否添加 lsrc 字段值
     */
    @JvmOverloads
    fun createSongListPaginationById(
        id: Long,
        page: Int,
        pageSize: Int,
        psrc: String? = null,
        withLsrc: Boolean = true
    ): Pagination? {
        // Unlike createSongListPagination, this cannot fail on missing info, because it builds a
        // SongListInfo from the numeric id.
        return if (enabled) {
            val processor = psrc?.takeIf { it.isNotEmpty() }?.let { PlaylistPaginationConfig.createDataProcessor(it, withLsrc) }
            val info = SongListInfo().apply { setId(id.toString()) }
            return PlaylistPaginationConfig.createSongListPagination(
                info, page, pageSize, processor
            )
        } else null
    }

    /**
     * 创建歌单的分页配置，功能开关关闭或 info 为空时返回 null
     * @param info 歌单信息
     * @param page 首次加载使用的页码值
     * @param pageSize 每页项目数量
     * @param psrc 非空时用于创建数据处理器，详见 [PaginationPersistence.DataProcessor]
     * @param withLsrc 是否添加 lsrc 字段值
     */
    @JvmOverloads
    fun createSongListPagination(
        info: SongListInfo?,
        page: Int,
        pageSize: Int,
        psrc: String? = null,
        withLsrc: Boolean = true
    ): Pagination? {
        return if (enabled) {
            val processor = psrc?.takeIf { it.isNotEmpty() }?.let { PlaylistPaginationConfig.createDataProcessor(it, withLsrc) }
            return info?.let {
                PlaylistPaginationConfig.createSongListPagination(
                    it, page, pageSize, processor
                )
            } ?: kotlin.run {
                Logger.warn(TAG, "crateSongListConfig info is null")
                null
            }
        } else null
    }

    /**
     * A single shared delegate. pageListener calls onPageLoaded on it after every successful page
     * load from any session.
     */
    @get:JvmStatic
    val delegate: PaginationDelegate = DefaultPaginationDelegate()

    /**
     * Logs the start and end of each page load. Only successful loads reach the delegate, and
     * failures are just logged.
     */
    private val pageListener = object : PaginationListener {
        override fun onPageLoadStart(sessionId: String, page: Int) {
            Logger.info(TAG, "onPageLoadStart: sessionId:$sessionId, page:$page")
        }

        override fun onPageLoadFinished(
            sessionId: String,
            page: Int,
            success: Boolean,
            loadedCount: Int,
            total: Int,
            isLastPage: Boolean,
        ) {
            Logger.info(TAG, "onPageLoadFinished: sessionId:$sessionId, success:$success, page:$page, loadedCount:$loadedCount, total:$total, isLastPage:$isLastPage")
            if (success) {
                delegate.onPageLoaded()
            }
        }
    }

    /**
     * Reads the switch again on every call, then registers the source and the listener on the
     * AppPlayer singleton. It should run before any create method or scroll listener is relied on,
     * since those check enabled.
     */
    fun initialize() {
        enabled = CarUtil.isPlaylistPaginationEnabled()
        AppPlayer.getInstance().setPaginationSource(PlaylistPaginationConfig)
        AppPlayer.getInstance().setPaginationListener(pageListener)
    }
}
