package z2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import b3.BookChargeRequest;
import b3.ChapterRequest;
import b3.SubClassifyRequest;
import bookapi.BookCallback;
import bookapi.BookError;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ClassifyBean;
import cn.zenrevik.bean.KwList;
import cn.zenrevik.bean.TSTagInfo;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.bean.online.BookListInfo;
import cn.zenrevik.bean.online.ChapterListInfo;
import model.JsonResult;
import net.HttpClient;
import net.JsonMapper;
import request.PageRequest;

/** Audiobook calls to the app's server (see net.HttpClient). Callbacks run on the main thread. */
public final class BookApi {
    private BookApi() {
    }

    public static PageRequest requestChargeInfo(BookChargeRequest request, ResultCallback<BookChargeInfo> callback) {
        return HttpClient.get("/api/book/charge", HttpClient.params("bookId", request.getBookId()),
                JsonMapper.bean(BookChargeInfo.class), result -> {
                    if (callback != null) {
                        callback.onResult(result.isSuccess() ? null : new RequestError(result.getCode(), result.getMessage()),
                                result.isSuccess() ? result.getData() : null);
                    }
                });
    }

    public static PageRequest requestChapterList(ChapterRequest request, BookCallback<ChapterListInfo> callback) {
        return HttpClient.get("/api/book/chapters", chapterParams(request), JsonMapper.bean(ChapterListInfo.class), result -> {
            if (callback != null) {
                callback.onResult(result.isSuccess() ? null : new BookError(result.getCode(), result.getMessage()),
                        result.isSuccess() ? result.getData() : null);
            }
        });
    }

    public static ApiRequest getBookCharge(BookChargeRequest request, ApiCallback<BookChargeInfo> callback) {
        return call("/api/book/charge", HttpClient.params("bookId", request.getBookId()), JsonMapper.bean(BookChargeInfo.class), callback);
    }

    public static ApiRequest getBook(long bookId, ApiCallback<BookBean> callback) {
        return call("/api/book/detail", HttpClient.params("bookId", bookId), JsonMapper.bean(BookBean.class), callback);
    }

    /** data {"total":n,"chapterBeans":[...]} */
    public static ApiRequest getChapters(ChapterRequest request, ApiCallback<ChapterListInfo> callback) {
        return call("/api/book/chapters", chapterParams(request), JsonMapper.bean(ChapterListInfo.class), callback);
    }

    private static Map<String, Object> chapterParams(ChapterRequest request) {
        return HttpClient.params("bookId", request.getBookId(), "type", request.getType(),
                "page", request.getPage(), "size", request.getPageSize());
    }

    public static ApiRequest getSubClassifyBooks(SubClassifyRequest request, ApiCallback<List<BookBean>> callback) {
        String sorter = request.getSorter() == null ? null : request.getSorter().tag;
        return call("/api/book/classify/books", HttpClient.params("categoryId", request.getCategoryId(), "id", request.getId(),
                "sorter", sorter, "page", request.getPage(), "size", request.getPageSize()), JsonMapper.list(BookBean.class), callback);
    }

    public static ApiRequest getClassifies(ApiCallback<List<ClassifyBean>> callback) {
        return call("/api/book/classifies", null, JsonMapper.list(ClassifyBean.class), callback);
    }

    public static ApiRequest getSimilarBooks(long bookId, int offset, int size, ApiCallback<KwList<BookBean>> callback) {
        return call("/api/book/similar", HttpClient.params("bookId", bookId, "offset", offset, "size", size), data -> {
            // book cards, read by parser.BookListParser
            String body = new JSONObject().put("code", HttpClient.SERVER_OK).put("data", data).toString();
            BookListInfo info = new parser.BookListParser().parse(body.getBytes(java.nio.charset.StandardCharsets.UTF_8)).getData();
            KwList<BookBean> page = new KwList<>();
            page.setList(info.bookBeans);
            page.setTotal(info.total);
            return page;
        }, callback);
    }

    public static ApiRequest getTagBooks(int type, long tagId, int page, int size, ApiCallback<KwList<BookBean>> callback) {
        return call("/api/book/tag/books", HttpClient.params("type", type, "tagId", tagId, "page", page, "size", size),
                bookPage(), callback);
    }

    public static ApiRequest getTags(ApiCallback<List<TSTagInfo>> callback) {
        return call("/api/book/tags", null, JsonMapper.list(TSTagInfo.class), callback);
    }

    private static HttpClient.DataParser<KwList<BookBean>> bookPage() {
        return data -> {
            KwList<BookBean> page = new KwList<>();
            JSONArray list = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).optJSONArray("list");
            page.setList(JsonMapper.toList(list, BookBean.class));
            page.setTotal(data instanceof JSONObject ? ((JSONObject) data).optInt("total", page.getList().size()) : page.getList().size());
            return page;
        };
    }

    private static <T> ApiRequest call(String path, Map<String, ?> query, HttpClient.DataParser<T> parser, ApiCallback<T> callback) {
        return new ApiRequest(HttpClient.get(path, query, parser, (JsonResult<T> result) -> {
            if (callback != null) {
                ApiStatus status = new ApiStatus(result.isSuccess() ? ApiStatus.OK : result.getCode(), result.getMessage());
                callback.onResult(status, result.isSuccess() ? result.getData() : null);
            }
        }));
    }
}
