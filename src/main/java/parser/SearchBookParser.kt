/*
 * Turns a search response into a SearchBookInfo holding the reported total and one BookBean per
 * entry of data.list. Each bean is also stamped with the keyword, mode, search number and snum
 * from the SearchParams. setSearchParams must therefore be called before parse for these to be
 * filled; otherwise they are empty strings. parse wraps the inner JsonBodyParser's result in a
 * ParsedResult.
 */
package parser

import search.SearchParams
import response.ParsedResult
import response.ResponseParser
import response.ResultUtils
import cn.zenrevik.bean.BookBean
import cn.zenrevik.bean.SearchBookInfo
import jsonparse.JsonBodyParser
import model.JsonResult
import org.json.JSONObject

class SearchBookParser : ResponseParser<SearchBookInfo> {
    private var searchParams: SearchParams? = null

    private val parser: JsonBodyParser<SearchBookInfo> =
        object : JsonBodyParser<SearchBookInfo>() {
            override fun parseJson(json: JSONObject): JsonResult<SearchBookInfo> {
                val bookInfo = SearchBookInfo()
                val data = json.optJSONObject("data")
                if (data != null) {
                    val books = ArrayList<BookBean?>()
                    // total comes from the response field, not from the list length, so it may
                    // differ from the number of books.
                    bookInfo.setTotal(data.optInt("total"))
                    // Beans are added after this call, so the filled list reaches the result only
                    // if setBooks keeps this same instance.
                    bookInfo.setBooks(books as ArrayList<BookBean>?)
                    val orderList = data.optJSONArray("list")

                    if (orderList != null) {
                        val len = orderList.length()

                        for (i in 0 until len) {
                            val album = orderList.optJSONObject(i)
                            val bean = BookBean()
                            books.add(bean)
                            bean.mBookId = (album.optLong("albumId"))
                            bean.mName = (album.optString("albumName"))
                            bean.mPlayCount = (album.optLong("playCnt"))
                            bean.mImgUrl = (album.optString("coverImg"))
                            bean.mArtistId = (album.optString("artistId"))
                            bean.mArtist = (album.optString("artistName"))
                            bean.mCount = (album.optInt("songTotal"))
                            bean.mTitle = (album.optString("title"))
                            bean.mStateType = (album.optInt("finished"))

                            bean.searchKeyword = searchParams?.getKeyword() ?: ""
                            bean.searchMode = searchParams?.getMode() ?: ""
                            bean.searchNO = searchParams?.getSearchNo() ?: ""
                            bean.searchSNUM = searchParams?.getSnum() ?: ""
                        }
                    }
                }

                // No code or message is set, and a missing data object yields an empty
                // SearchBookInfo rather than an error.
                val result = JsonResult<SearchBookInfo>()
                result.setData(bookInfo)
                return result
            }
        }

    override fun parse(bs: ByteArray?): ParsedResult<SearchBookInfo> {
        val jsonResult: JsonResult<SearchBookInfo> = parser.parse(bs)
        val parsedResult = ParsedResult<SearchBookInfo>()
        ResultUtils.copyResult(jsonResult, parsedResult)
        parsedResult.setRawResponse(jsonResult.getRawResponse())
        parsedResult.setErrorInfo(jsonResult.getErrorInfo())
        parsedResult.setExtraInfo(jsonResult.getExtraInfo())
        return parsedResult
    }

    fun setSearchParams(searchParam: SearchParams) {
        this.searchParams = searchParam
    }

    companion object
}
