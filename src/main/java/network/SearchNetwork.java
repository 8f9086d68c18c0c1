package network;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import adbean.AdInfo;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.SearchDirectInfo;
import net.HttpClient;
import cn.zenrevik.bean.SearchBookInfo;
import net.JsonMapper;
import parser.SearchBookParser;
import search.SearchParams;
import request.PageRequest;

/** Search calls to the app's server: suggestions, songs (paged from 0), direct hits, books and the search ads. */
public final class SearchNetwork {
    private SearchNetwork() {
    }

    public static PageRequest suggest(String keyword, LoadListener<List<String>> listener) {
        return HttpClient.get("/api/search/suggest", HttpClient.params("key", keyword), JsonMapper.list(String.class), listener);
    }

    public static PageRequest searchMusic(String keyword, int page, int size, LoadListener<KwList<Music>> listener) {
        return HttpClient.get("/api/search/music", HttpClient.params("key", keyword, "page", page, "size", size),
                JsonMapper.page(Music.class), listener);
    }

    public static PageRequest searchDirect(String keyword, LoadListener<List<SearchDirectInfo>> listener) {
        return HttpClient.get("/api/search/direct", HttpClient.params("key", keyword), JsonMapper.list(SearchDirectInfo.class), listener);
    }

    /** Audiobooks of a keyword, read by parser.SearchBookParser (which stamps the keyword on each book). */
    public static PageRequest searchBooks(String keyword, int page, int size, LoadListener<SearchBookInfo> listener) {
        SearchBookParser parser = new SearchBookParser();
        parser.setSearchParams(new SearchParams(keyword, "book", String.valueOf(page), String.valueOf(size)));
        return HttpClient.get("/api/search/book", HttpClient.params("key", keyword, "page", page, "size", size), data -> {
            String body = new JSONObject().put("code", HttpClient.SERVER_OK).put("data", data).toString();
            return parser.parse(body.getBytes(StandardCharsets.UTF_8)).getData();
        }, listener);
    }

    public static PageRequest fetchAds(String slot, LoadListener<List<AdInfo>> listener) {
        return HttpClient.get("/api/ad/list", HttpClient.params("slot", slot), JsonMapper.list(AdInfo.class), listener);
    }
}
