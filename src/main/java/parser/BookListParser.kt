/*
 * Turns a JSON response body into a BookListInfo. parse hands the bytes to an inner
 * JsonBodyParser, whose parseJson reads the data array and builds one BookBean per entry through
 * parseBook. parse then copies the JsonResult into a ParsedResult. A parse exception is caught and
 * reported through code 3001 rather than thrown.
 */
package parser

import android.text.TextUtils
import log.Logger
import response.ParsedResult
import response.ResponseParser
import response.ResultUtils
import cn.zenrevik.bean.BookBean
import cn.zenrevik.bean.online.BookListInfo
import jsonparse.JsonBodyParser
import model.JsonResult
import org.json.JSONObject

class BookListParser : ResponseParser<BookListInfo> {
    private val parser: JsonBodyParser<BookListInfo> =
        object : JsonBodyParser<BookListInfo>() {
            override fun parseJson(jsonObject: JSONObject): JsonResult<BookListInfo> {
                val result =
                    JsonResult<BookListInfo>()
                try {
                    val booksInfo = BookListInfo()
                    val data = jsonObject.optJSONArray("data")
                    // total counts raw array entries, including any that parseBook later drops:
                    // with 5 entries of which one lacks route, total is 5 and bookBeans holds 4.
                    booksInfo.total = data?.length() ?: 0

                    //booklist
                    val books =
                        ArrayList<BookBean?>()
                    booksInfo.bookBeans = (books)
                    var i: Int = 0
                    val count: Int = booksInfo.total
                    while (i < count) {
                        // The !! is reached only when count is above 0, which requires data to be
                        // non-null.
                        val dataObj: JSONObject? = data!!.optJSONObject(i)
                        //book
                        val bookBean: BookBean? = parseBook(dataObj)
                        if (bookBean != null) books.add(bookBean)
                        i++
                    }

                    result.setCode(0)
                    result.setMessage("成功")
                    result.setData(booksInfo)
                } catch (e: Exception) {
                    Logger.i("BooksByModuleIdParser", "http -> e: " + e.message)
                    result.setCode(3001)
                    result.setMessage("解析异常")
                    result.setErrorInfo("e：$e")
                }
                return result
            }
        }

    private fun parseBook(obj: JSONObject?): BookBean? {
        if (obj == null) {
            return null
        }
        val mBookBean = BookBean()

        // An entry without a route object or route.params is dropped, since the book id comes from
        // params.albumId.
        val route: JSONObject = obj.optJSONObject("route")?:return null
        val params: JSONObject = route.optJSONObject("params")?:return null

        mBookBean.mImgUrl = (obj.optString("imgUrl"))
        mBookBean.mPlayCount = (obj.optLong("playCnt"))
        mBookBean.mCount = (obj.optInt("songNum"))
        mBookBean.desc = (obj.optString("desc"))
        mBookBean.mName = (obj.optString("name"))
        mBookBean.mTitle = (obj.optString("title"))
        mBookBean.mBookId = (params.optLong("albumId"))
        // optString gives an empty string for a missing key, so both fallbacks also cover absent
        // fields: desc falls back to subtitle, and title falls back to name.
        if (TextUtils.isEmpty(mBookBean.desc)) {
            mBookBean.desc = (obj.optString("subtitle"))
        }
        if (TextUtils.isEmpty(mBookBean.mTitle)) {
            mBookBean.mTitle = (mBookBean.mName)
        }
        return mBookBean
    }

    override fun parse(bs: ByteArray?): ParsedResult<BookListInfo> {
        val jsonResult: JsonResult<BookListInfo> = parser.parse(bs)
        val parsedResult = ParsedResult<BookListInfo>()
        // Beyond what copyResult carries, the raw response, error info and extra info are copied
        // explicitly.
        ResultUtils.copyResult(jsonResult, parsedResult)
        parsedResult.setRawResponse(jsonResult.getRawResponse())
        parsedResult.setErrorInfo(jsonResult.getErrorInfo())
        parsedResult.setExtraInfo(jsonResult.getExtraInfo())
        return parsedResult
    }

    companion object
}
