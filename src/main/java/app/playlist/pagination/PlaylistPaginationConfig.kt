/*
 * Builds paginated track loaders for album, hot-artist, billboard and filtered song-list pages,
 * and rebuilds them from a session id and a saved processor string. Each public builder makes a
 * Pagination whose session id is a fixed prefix plus the item id. Its fetch lambda calls the
 * matching ArtistNetwork request for one page. createPagination does the reverse: it matches the
 * prefix, parses the rest as a Long and calls the same builder, so the prefixes in the builders
 * and in createPagination must stay identical. DataProcessor stamps source-path data onto loaded
 * tracks and saves its settings as JSON, which restoreDataProcessor reads back.
 */
package app.playlist.pagination

import app.localmusic.MusicUtils
import cn.zenrevik.base.bean.KwList
import cn.zenrevik.base.bean.Music
import cn.zenrevik.base.bean.quku.AlbumInfo
import cn.zenrevik.base.bean.quku.ArtistInfo
import cn.zenrevik.base.bean.quku.BillboardInfo
import cn.zenrevik.base.bean.quku.SongListInfo
import cn.zenrevik.mod.pagination.playlist.Pagination
import cn.zenrevik.open.base.FetchSongLitMusicType
import cn.zenrevik.open.base.SortArtistAlbumType
import log.Logger
import network.ArtistNetwork
import network.LoadListener
import org.json.JSONObject
import paging.PaginationSource
import persistence.PaginationPersistence
import request.PageRequest

/**
<b>功能描述：</b>
「播放队列页面」分页聚合器配置，包含播放队列页面所需的各种类型的分页加载逻辑、分页加载数据处理类等<br>
 */
object PlaylistPaginationConfig : PaginationSource {

    private const val TAG = "PlaylistPaginationConfi"

    /**
     * 播放列表分页数据处理类，用于给播放队列的分页数据中的 music 添加 psrc 字段，以及 lsrc 字段
     * 分页聚合器框架的 DataProcessor 接口，详见 [PaginationPersistence.DataProcessor]
     * @param psrc 用于保存到每个music对象上的“当前页面来源路径”信息
     * @param withLsrc 用于指出所有的 music 是否添加 lsrc 字段值
     */
    class DataProcessor(
        private val psrc: String,
        private val withLsrc: Boolean
    ) : PaginationPersistence.DataProcessor {
        /**
         * A null list is ignored. Otherwise the tracks are taken out, MusicUtils.applySourcePath
         * adds psrc (and lsrc when withLsrc is set) to them, and the list is written back through
         * setList.
         */
        override fun process(list: KwList<Music>?) {
            Logger.info(TAG, "process: $list")
            list?.let {
                val musicList = it.getList()
                MusicUtils.applySourcePath(musicList, psrc, withLsrc)
                list.setList(musicList)
            }
        }

        /**
         * The JSON keys "psrc" and "withLsrc" must match the keys read in restoreDataProcessor, or
         * a restored session loses its processor settings.
         */
        override fun saveToLocal(): String {
            Logger.info(TAG, "saveToLocal: $psrc, $withLsrc")
            return JSONObject()
                .put("psrc", psrc)
                .put("withLsrc", withLsrc).toString()
        }
    }

    /**
     * An empty string means no processor was saved and gives null. Malformed JSON is logged and
     * also gives null. With org.json, a missing key reads as an empty psrc or as a false withLsrc,
     * so a partial object still yields a processor.
     */
    private fun restoreDataProcessor(processorData: String): PaginationPersistence.DataProcessor? {
        if (processorData.isEmpty()) return null
        try {
            val jsonObject = JSONObject(processorData)
            val psrc = jsonObject.optString("psrc")
            val withLsrc = jsonObject.optBoolean("withLsrc")
            return createDataProcessor(psrc, withLsrc)
        } catch (e: Exception) {
            Logger.error(TAG, "restoreDataProcessor", e)
        }
        return null
    }

    /**
     * 分页聚合器框架主动向业务框架使用者要求，创建 sessionId 的分页参数集合，详见接口定义 [PaginationSource.createPagination]
     */
    override fun createPagination(
        sessionId: String,
        pageIndex: Int,
        pageSize: Int,
        flags: Int,
        processorData: String
    ): Pagination? {
        // Stays null when no prefix matches or the id part is not a valid Long. The caller then
        // gets no pagination, and the flags argument plays no part.
        var pagination: Pagination? = null
        if (sessionId.startsWith("SongList_Filter_")) {
            // The substring offsets equal the prefix lengths: 16 for "SongList_Filter_", 10 for
            // "BillBoard_", 6 for "Album_" and 11 for "Artist_HOT_". For example, "Album_123"
            // becomes substring(6) = "123", then 123L.
            val id = sessionId.substring(16).toLongOrNull()
            id?.let {
                // The id goes back to text from the parsed Long, so leading zeros are lost. For
                // example, "SongList_Filter_007" yields id "7".
                val info = SongListInfo().apply { setId(it.toString()) }
                pagination = createSongListPagination(info, pageIndex, pageSize, restoreDataProcessor(processorData))
            }
        } else if (sessionId.startsWith("BillBoard_")) {
            val id = sessionId.substring(10).toLongOrNull()
            id?.let {
                val info = BillboardInfo().apply { setId(it.toString()) }
                pagination = createBillboardPagination(info, pageIndex, pageSize, restoreDataProcessor(processorData))
            }
        } else if (sessionId.startsWith("Album_")) {
            val id = sessionId.substring(6).toLongOrNull()
            id?.let {
                val info = AlbumInfo().apply { setId(it.toString()) }
                pagination = createAlbumPagination(info, pageIndex, pageSize, restoreDataProcessor(processorData))
            }
        } else if (sessionId.startsWith("Artist_HOT_")) {
            val id = sessionId.substring(11).toLongOrNull()
            id?.let {
                val info = ArtistInfo().apply { setId(it.toString()) }
                pagination = createArtistPagination(info, pageIndex, pageSize, restoreDataProcessor(processorData))
            }
        }
        return pagination
    }

    /**
     * 分页聚合器框架主动向业务框架使用者要求，创建 sessionId 的分页参数集合，详见接口定义 [PaginationSource.createPaginationDefault]
     */
    override fun createPaginationDefault(sessionId: String, pageIndex: Int, pageSize: Int, flags: Int): Pagination? {
        // Passing an empty processor string makes restoreDataProcessor return null, so sessions
        // created this way have no data processor.
        return createPagination(sessionId, pageIndex, pageSize, flags, "")
    }

    fun createDataProcessor(psrc: String, withLsrc: Boolean): PaginationPersistence.DataProcessor {
        return DataProcessor(psrc, withLsrc)
    }


    /**
     * 创建专辑详情页面的分页配置信息
     * - 如果传入的 dataProcessor 不为空，则由框架用它处理加载到的数据
     */
    fun createAlbumPagination(albumInfo: AlbumInfo, pageIndex: Int, pageSize: Int, dataProcessor: PaginationPersistence.DataProcessor?): Pagination {
        // The "Album_" prefix here is the one createPagination parses. The framework calls the
        // lambda with the page, the count and a listener for each page it needs.
        return Pagination.create(
            "Album_" + albumInfo.getId(), pageIndex, pageSize,
            { page, count, listener -> fetchAlbumPage(albumInfo, page, count, listener) },
            dataProcessor
        )
    }

    /**
     * 创建热门歌手页面歌曲部分的分页配置信息
     */
    fun createArtistPagination(
        artistInfo: ArtistInfo,
        pageIndex: Int,
        pageSize: Int,
        dataProcessor: PaginationPersistence.DataProcessor?
    ): Pagination {
        // The session id uses "Artist_HOT_", and fetchArtistHotPage always requests Hot sorting,
        // so a restored session loads the same ordering.
        return Pagination.create(
            "Artist_HOT_" + artistInfo.getId(), pageIndex, pageSize,
            { page, count, listener -> fetchArtistHotPage(artistInfo, page, count, listener) },
            dataProcessor
        )
    }

    /**
     * 创建排行榜详情页面的分页配置信息
     */
    fun createBillboardPagination(billboardInfo: BillboardInfo, pageIndex: Int, pageSize: Int, dataProcessor: PaginationPersistence.DataProcessor?): Pagination {
        // The prefix "BillBoard_" is case-sensitive and must match the check in createPagination
        // exactly.
        return Pagination.create(
            "BillBoard_" + billboardInfo.getId(), pageIndex, pageSize,
            { page, count, listener -> fetchBillboardPage(billboardInfo, page, count, listener) },
            dataProcessor
        )
    }

    /**
     * 创建歌单详情页面的分页配置信息
     */
    fun createSongListPagination(info: SongListInfo, pageIndex: Int, pageSize: Int, dataProcessor: PaginationPersistence.DataProcessor?): Pagination {
        // Builds the session id with the "SongList_Filter_" prefix; fetchSongListPage always
        // requests the Filter music type, which matches it.
        return Pagination.create(
            "SongList_Filter_" + info.getId(), pageIndex, pageSize,
            { page, count, listener -> fetchSongListPage(info, page, count, listener) },
            dataProcessor
        )
    }

    /**
     * 请求分页加载单页数据
     * @param info [AlbumInfo]
     * @param pageIndex 数据 item 列表的分页加载中的“页码”
     * @param pageSize 数据 item 列表的分页加载中的“单页项目数量”
     * @param listener 异步数据加载监听器
     */
    private fun fetchAlbumPage(info: AlbumInfo, pageIndex: Int, pageSize: Int, listener: LoadListener<KwList<Music>>): PageRequest {
        // Returns the PageRequest handle from ArtistNetwork so the pagination framework can track
        // the in-flight request. The result arrives through the listener.
        return ArtistNetwork.requestAlbumMusics(info, pageIndex, pageSize, listener)
    }

    /**
     * 请求分页加载单页数据
     * @param info [ArtistInfo]
     * @param pageIndex 数据 item 列表的分页加载中的“页码”
     * @param pageSize 数据 item 列表的分页加载中的“单页项目数量”
     * @param listener 异步数据加载监听器
     */
    private fun fetchArtistHotPage(
        info: ArtistInfo,
        pageIndex: Int,
        pageSize: Int,
        listener: LoadListener<KwList<Music>>
    ): PageRequest {
        // The sort is fixed to Hot regardless of the caller, which keeps it consistent with the
        // "Artist_HOT_" session prefix.
        return ArtistNetwork.requestArtistMusics(
            info, SortArtistAlbumType.Hot, pageIndex, pageSize, listener
        )
    }

    /**
     * 请求分页加载单页数据
     * @param info [BillboardInfo]
     * @param pageIndex 数据 item 列表的分页加载中的“页码”
     * @param pageSize 数据 item 列表的分页加载中的“单页项目数量”
     * @param listener 异步数据加载监听器
     */
    private fun fetchBillboardPage(info: BillboardInfo, pageIndex: Int, pageSize: Int, listener: LoadListener<KwList<Music>>): PageRequest {
        // Only the billboard id string is sent, so any other fields on BillboardInfo do not affect
        // the request.
        return ArtistNetwork.requestBillboardMusics(info.getId(), pageIndex, pageSize, listener)
    }


    /**
     * 请求分页加载单页数据
     * @param info [SongListInfo]
     * @param pageIndex 数据 item 列表的分页加载中的“页码”
     * @param pageSize 数据 item 列表的分页加载中的“单页项目数量”
     * @param listener 异步数据加载监听器
     */
    private fun fetchSongListPage(info: SongListInfo, pageIndex: Int, pageSize: Int, listener: LoadListener<KwList<Music>>): PageRequest {
        // Sends only the song-list id and always uses FetchSongLitMusicType.Filter.
        return ArtistNetwork.requestSongListMusics(info.getId(), pageIndex, pageSize, FetchSongLitMusicType.Filter, listener)
    }
}
