// Stands in for the app's catalogue server (songs, albums, artists, billboards, song lists, MVs, ad banners, radios,
// Hi-Res zones, audiobooks, guide bars, pay switches, favourites, cloud drive), which can't be had
// here. Every answer is computed from the request and stubs/data/catalogue.json; nothing is canned.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * HTTP server on 127.0.0.1 answering by GET the paths of the app's network classes
 * (network.ArtistNetwork, network.ModuleNetwork, f9.AlbumNetwork, r9.Logger (vinyl shelf), z2.BookApi, requests.GuideBarRequest, subscribe.SubscribeApi,
 * vinyl.VinylManager, fmfav.FmFavoriteApi, cloud.CloudSync) with {"code":200,"msg":"","data":...};
 * a paged answer's data is {"total":n,"list":[...]}. Paging is page (from 0) and size. An unknown
 * item looked up by id answers code 404 in the body; an unknown container gives an empty page; a bad
 * parameter answers code 400; an unknown path answers HTTP 404. Favourites, subscriptions and
 * collected song lists start from the data file's "favorites" and change in memory only.
 * GET /files/NAME streams stubs/data/files/NAME (single byte ranges supported); /api/music/url?rid=R
 * answers the address of the file named R.* there, with &quality=Q the file R.F where F is the format
 * the song lists for Q (code 404 when the song or its file is missing); for a charged song, which no
 * user here has paid for, that of its trial R-trial.* with "trial": true when the song may be
 * auditioned, code 403 when not. /api/mv/url?id=I answers that of the MV's file mvI.*;
 * /api/book/chapter/url?rid=R the same for a chapter; /api/cloud/url?userId=U&cloudId=C
 * the address of the file cloud_C.* of a drive song of that user. Cloud songs are listed per userId.
 * The sign-in paths /api/login/password, /api/login/sms and /api/login/check take a POSTed form.
 */
public final class CatalogueServer {
    /** System property naming the data folder (holding catalogue.json and files/); default stubs/data. */
    public static final String PROPERTY_DATA_DIR = "kw.stub.data";

    private interface Route {
        JSONObject answer(Map<String, String> q) throws JSONException;
    }

    /** A request parameter is missing or malformed: answered with code 400. */
    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String msg) {
            super(msg);
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject data;
    private final File filesDir;
    private final Map<String, Route> routes = new HashMap<>();
    /** Routes whose fields (passwords, codes, sessions) come in a POST form body, not in the URL. */
    private final Map<String, Route> postRoutes = new HashMap<>();
    private final Set<Long> collectedSongLists = new LinkedHashSet<>();
    private final Set<String> favoriteFms = new LinkedHashSet<>();
    private final Set<Long> collectedVinyls = new LinkedHashSet<>();
    private final Set<Long> subscribedBooks = new LinkedHashSet<>();
    private final SignInService signIn = new SignInService();

    private CatalogueServer(int port, File dataDir) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "catalogue.json").toPath()), StandardCharsets.UTF_8));
        filesDir = new File(dataDir, "files");
        JSONObject fav = data.optJSONObject("favorites");
        if (fav != null) {
            addLongs(collectedSongLists, fav.optJSONArray("songLists"));
            addLongs(collectedVinyls, fav.optJSONArray("vinylAlbums"));
            addLongs(subscribedBooks, fav.optJSONArray("subscribedBooks"));
            JSONArray fms = fav.optJSONArray("fms");
            for (int i = 0; fms != null && i < fms.length(); i++) {
                favoriteFms.add(fms.getString(i));
            }
        }
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "catalogue-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0 for a free one) over the data folder of {@link #PROPERTY_DATA_DIR}. */
    public static CatalogueServer start(int port) {
        return start(port, new File(System.getProperty(PROPERTY_DATA_DIR, "stubs/data")));
    }

    public static CatalogueServer start(int port, File dataDir) {
        try {
            return new CatalogueServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad catalogue.json in " + dataDir, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The sign-in and SMS-code stand-in served under /api/login. */
    public SignInService signIn() {
        return signIn;
    }

    /** Runs the server until killed: args [port] (default 18080, the app's default base address). */
    public static void main(String[] args) {
        CatalogueServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(s.baseUrl());
    }

    // ---- routes -------------------------------------------------------------------------------

    private void addRoutes() {
        // songs
        routes.put("/api/music/quality", q -> {
            JSONArray out = new JSONArray();
            for (long rid : longs(q, "rids")) {
                JSONObject song = find("songs", "rid", rid);
                if (song != null) {
                    out.put(new JSONObject().put("rid", rid).put("resourceInfo", song.optJSONArray("resourceInfo")));
                }
            }
            return ok(out);
        });
        routes.put("/api/music/url", q -> {
            long rid = lng(q, "rid");
            JSONObject song = find("songs", "rid", rid);
            if (song == null) {
                return notFound("song");
            }
            // nobody has paid here: a charged song gets its trial file (R-trial.*), if it may be auditioned
            boolean trial = song.optInt("chargeType") != 0;
            if (trial && !song.optBoolean("audition")) {
                return fail(403, "not paid");
            }
            // with a quality the song lists, its file is RID.<that quality's format>
            String format = "";
            JSONArray res = song.optJSONArray("resourceInfo");
            for (int i = 0; res != null && i < res.length(); i++) {
                if (res.getJSONObject(i).optString("quality").equals(q.get("quality"))) {
                    format = res.getJSONObject(i).optString("format").toLowerCase();
                }
            }
            String url = fileUrl(rid + (trial ? "-trial." : "." + format));
            return url == null ? notFound("file") : ok(new JSONObject().put("rid", rid).put("url", url).put("trial", trial));
        });
        routes.put("/api/album/musics", q -> {
            long albumId = lng(q, "albumId");
            return ok(page(filter("songs", o -> o.optLong("albumId") == albumId), q));
        });
        routes.put("/api/artist/musics", q -> {
            long artistId = lng(q, "artistId");
            List<JSONObject> songs = filter("songs", o -> o.optLong("artistId") == artistId);
            String sort = q.get("sort");
            if (sort != null && !sort.isEmpty()) {
                sortDesc(songs, sort.toLowerCase());
            }
            return ok(page(songs, q));
        });
        routes.put("/api/billboard/musics", q -> ok(page(songsOf(find("billboards", "id", lng(q, "billboardId"))), q)));
        routes.put("/api/songlist/musics", q -> {
            List<JSONObject> songs = songsOf(find("songLists", "id", lng(q, "songListId")));
            if ("Filter".equalsIgnoreCase(q.get("type"))) {
                // the filtered variant leaves out the songs that cannot be played
                songs.removeIf(o -> o.optBoolean("disabled") || o.optBoolean("noCopyright"));
            }
            return ok(page(songs, q));
        });
        // album shelves: the albums that have a category, paged; the vinyl shelf: the albums with a vinylType
        routes.put("/api/album/shelf", q -> ok(page(filter("albums", o -> !o.optString("category").isEmpty()), q)));
        routes.put("/api/vinyl/albums", q -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : filter("albums", o -> !o.optString("vinylType").isEmpty())) {
                out.put(new JSONObject().put("albumId", a.optLong("albumId")).put("album", a.optString("name"))
                        .put("artist", a.optString("artist")).put("vinylType", a.optString("vinylType")));
            }
            return ok(out);
        });
        // Hi-Res and VIP shelves
        routes.put("/api/hires/zones", q -> {
            JSONArray out = new JSONArray();
            for (JSONObject zone : all("hiResZones")) {
                JSONObject z = copy(zone, "modules");
                JSONArray modules = new JSONArray();
                JSONArray src = zone.optJSONArray("modules");
                for (int i = 0; src != null && i < src.length(); i++) {
                    JSONObject m = hiResModule(src.getJSONObject(i));
                    if (m != null) {
                        modules.put(m);
                    }
                }
                out.put(z.put("modules", modules));
            }
            return ok(out);
        });
        // songs of catalogue modules (network.ModuleNetwork): a module id names a song, answered in id order
        routes.put("/api/module/musics", q -> {
            JSONArray out = new JSONArray();
            for (long id : longs(q, "ids")) {
                JSONObject song = find("songs", "rid", id);
                if (song != null) {
                    out.put(song);
                }
            }
            return ok(out);
        });
        // a Hi-Res album's tracks in the album-detail format of vinyl.parser.AlbumDetailParser:
        // {"status":0,"data":{"aid","name","pic_204","list":[{"name","artist","list":[{"format","mid",...}]}]}}
        routes.put("/api/hires/album", q -> {
            JSONObject album = find("albums", "id", lng(q, "albumId"));
            if (album == null) {
                return notFound("album");
            }
            JSONArray tracks = new JSONArray();
            for (JSONObject song : filter("songs", o -> o.optLong("albumId") == album.optLong("id"))) {
                JSONArray formats = new JSONArray();
                JSONArray res = song.optJSONArray("resourceInfo");
                for (int i = 0; res != null && i < res.length(); i++) {
                    JSONObject r = res.getJSONObject(i);
                    formats.put(new JSONObject().put("format", r.optString("format").toLowerCase())
                            .put("mid", String.valueOf(song.optLong("rid"))).put("duration", String.valueOf(song.optInt("duration")))
                            .put("filesize", String.valueOf(r.optLong("size"))).put("bitrate", String.valueOf(r.optInt("bitrate")))
                            .putOpt("samplerate", r.opt("sampleRate")).putOpt("bitprecision", r.opt("bitDepth")).put("cdnpre", ""));
                }
                tracks.put(new JSONObject().put("name", song.optString("name")).put("artist", song.optString("artist")).put("list", formats));
            }
            return ok(new JSONObject().put("status", 0).put("data", new JSONObject().put("aid", album.optLong("id"))
                    .put("name", album.optString("name")).put("pic_204", album.optString("imageUrl")).put("list", tracks)));
        });
        routes.put("/api/vip/songlists", q -> {
            List<JSONObject> lists = new ArrayList<>();
            JSONObject shelf = find("vipShelves", "id", lng(q, "id"));
            JSONArray ids = shelf == null ? null : shelf.optJSONArray("songListIds");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject sl = find("songLists", "id", ids.getLong(i));
                if (sl != null) {
                    lists.add(copyOnly(sl, "id", "name", "imageUrl"));
                }
            }
            return ok(page(lists, q));
        });
        // library pages
        routes.put("/api/artist/categories", q -> ok(page(all("artistCategories"), q)));
        // the artists of a song ("artistIds", else its artistId) and of an album (those of its songs)
        routes.put("/api/music/artists", q -> {
            JSONObject song = find("songs", "rid", lng(q, "rid"));
            if (song == null) {
                return new JSONObject().put("code", 404).put("msg", "no such song");
            }
            Set<Long> ids = new LinkedHashSet<>();
            addArtistIds(ids, song);
            return ok(artistItems(ids));
        });
        routes.put("/api/album/artists", q -> {
            long albumId = lng(q, "albumId");
            Set<Long> ids = new LinkedHashSet<>();
            for (JSONObject song : filter("songs", o -> o.optLong("albumId") == albumId)) {
                addArtistIds(ids, song);
            }
            if (ids.isEmpty()) {
                return new JSONObject().put("code", 404).put("msg", "no such album");
            }
            return ok(artistItems(ids));
        });
        routes.put("/api/artist/albums", q -> {
            long artistId = lng(q, "artistId");
            return ok(page(filter("albums", o -> o.optLong("artistId") == artistId), q));
        });
        routes.put("/api/artist/list", q -> {
            long categoryId = lng(q, "categoryId");
            return ok(page(filter("artists", o -> o.optLong("categoryId") == categoryId), q));
        });
        routes.put("/api/artist/songlists", q -> {
            long artistId = lng(q, "artistId");
            List<JSONObject> lists = new ArrayList<>();
            for (JSONObject sl : all("songLists")) {
                for (JSONObject song : songsOf(sl)) {
                    if (song.optLong("artistId") == artistId) {
                        lists.add(copy(sl, "rids"));
                        break;
                    }
                }
            }
            return ok(page(lists, q));
        });
        routes.put("/api/billboard/detail", q -> {
            JSONArray out = new JSONArray();
            for (long id : longs(q, "ids")) {
                JSONObject b = find("billboards", "id", id);
                if (b != null) {
                    out.put(copy(b, "rids"));
                }
            }
            return ok(out);
        });
        routes.put("/api/billboard/list", q -> ok(page(strip(all("billboards"), "rids"), q)));
        routes.put("/api/songlist/categories", q -> {
            JSONArray out = new JSONArray();
            for (JSONObject group : all("songListCategoryGroups")) {
                JSONArray cats = group.optJSONArray("categories");
                out.put(new JSONObject().put("name", group.optString("name"))
                        .put("total", cats == null ? 0 : cats.length()).put("list", cats == null ? new JSONArray() : cats));
            }
            return ok(out);
        });
        routes.put("/api/songlist/list", q -> {
            String sourceId = str(q, "sourceId");
            return ok(page(strip(filter("songLists", o -> o.optString("categoryId").equals(sourceId)), "rids"), q));
        });
        routes.put("/api/songlist/detail", q -> {
            JSONObject sl = find("songLists", "id", lng(q, "songListId"));
            return sl == null ? notFound("song list") : ok(copy(sl, "rids"));
        });
        routes.put("/api/songlist/collect", q -> {
            long id = lng(q, "songListId");
            int action = (int) lng(q, "action");
            if (find("songLists", "id", id) == null) {
                return notFound("song list");
            }
            if (action != 0 && action != 1) {
                throw new BadRequest("action must be 0 or 1");
            }
            synchronized (collectedSongLists) {
                if (action == 1) {
                    collectedSongLists.add(id);
                } else {
                    collectedSongLists.remove(id);
                }
            }
            return ok(true);
        });
        // radio page
        routes.put("/api/radio/music", q -> ok(page(filter("radios", o -> "music".equals(o.optString("kind"))), q)));
        routes.put("/api/radio/musics", q -> {
            // the songs of a music radio, in the radio's order
            long radioId = lng(q, "radioId");
            List<JSONObject> radios = filter("radios", o -> o.optLong("radioId") == radioId);
            if (radios.isEmpty()) {
                return notFound("radio");
            }
            JSONArray rids = radios.get(0).optJSONArray("rids");
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; rids != null && i < rids.length(); i++) {
                long rid = rids.getLong(i);
                out.addAll(filter("songs", o -> o.optLong("rid") == rid));
            }
            return ok(new JSONArray(out));
        });
        routes.put("/api/radio/audio", q -> ok(page(filter("radios", o -> "audio".equals(o.optString("kind"))), q)));
        routes.put("/api/radio/albums", q -> {
            // the audiobooks, shown on the radio page as albums
            JSONArray out = new JSONArray();
            for (JSONObject b : all("books")) {
                out.put(new JSONObject().put("id", b.optLong("bookId")).put("albumId", b.optLong("bookId"))
                        .put("name", b.optString("name")).put("artist", b.optString("artist"))
                        .put("description", b.optString("desc")).putOpt("imageUrl", b.opt("imgUrl")));
            }
            return ok(out);
        });
        // pay switches and guide bars
        routes.put("/api/setting/config", q -> ok(new JSONArray(all("settingConfig"))));
        // relax scenes: the file names of the data become addresses on this server
        routes.put("/api/relax/scenes", q -> {
            JSONArray out = new JSONArray();
            for (JSONObject scene : all("relaxScenes")) {
                JSONObject o = new JSONObject(scene.toString());
                o.put("videoUrl", baseUrl() + "/files/" + scene.optString("video"));
                o.put("audioUrl", baseUrl() + "/files/" + scene.optString("audio"));
                out.put(o);
            }
            return ok(out);
        });
        routes.put("/api/pay/switch", q -> ok(data.getJSONObject("paySwitch")));
        routes.put("/api/startup/config", q -> ok(data.getJSONObject("startUpConfig")));
        routes.put("/api/pay/try", q -> ok(data.getJSONObject("payTry")));
        routes.put("/api/pay/limitfree", q -> ok(new JSONArray(all("limitFree"))));
        routes.put("/api/guide/bars", q -> {
            long position = lng(q, "position");
            return ok(new JSONArray(strip(filter("guideBars", o -> o.optLong("position") == position), "position")));
        });
        // audiobooks
        routes.put("/api/book/detail", q -> {
            JSONObject b = book(q);
            return b == null ? notFound("book") : ok(bookBean(b));
        });
        routes.put("/api/book/charge", q -> {
            JSONObject b = book(q);
            return b == null ? notFound("book") : ok(new JSONObject().put("isVIP", b.optBoolean("vip")));
        });
        routes.put("/api/book/chapters", q -> {
            JSONObject b = book(q);
            if (b == null) {
                return notFound("book");
            }
            List<JSONObject> chapters = new ArrayList<>();
            JSONArray src = b.optJSONArray("chapters");
            for (int i = 0; src != null && i < src.length(); i++) {
                chapters.add(new JSONObject(src.getJSONObject(i).toString()).put("index", i).put("bookId", b.optLong("bookId"))
                        .put("bookName", b.optString("name")).put("artist", b.optString("artist")));
            }
            JSONObject p = page(chapters, q);
            return ok(new JSONObject().put("total", p.getInt("total")).put("chapterBeans", p.getJSONArray("list")));
        });
        // a chapter's file, as /api/music/url answers for songs
        routes.put("/api/book/chapter/url", q -> {
            long rid = lng(q, "rid");
            boolean known = false;
            for (JSONObject b : all("books")) {
                JSONArray chapters = b.optJSONArray("chapters");
                for (int i = 0; chapters != null && i < chapters.length(); i++) {
                    known |= chapters.getJSONObject(i).optLong("rid") == rid;
                }
            }
            if (!known) {
                return notFound("chapter");
            }
            File[] files = filesDir.listFiles((dir, name) -> name.startsWith(rid + "."));
            if (files == null || files.length == 0) {
                return notFound("file");
            }
            return ok(new JSONObject().put("rid", rid).put("url", baseUrl() + "/files/" + files[0].getName()));
        });
        routes.put("/api/book/classifies", q -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : all("bookCategories")) {
                JSONObject cat = new JSONObject(c.toString());
                JSONArray subs = cat.optJSONArray("subClassifies");
                for (int i = 0; subs != null && i < subs.length(); i++) {
                    subs.getJSONObject(i).put("categoryId", c.optLong("id"));
                }
                out.put(cat);
            }
            return ok(out);
        });
        routes.put("/api/book/classify/books", q -> {
            long categoryId = lng(q, "categoryId");
            long id = q.containsKey("id") ? lng(q, "id") : 0;
            List<JSONObject> books = filter("books", o -> o.optLong("categoryId") == categoryId
                    && (id <= 0 || o.optLong("subCategoryId") == id));
            String sorter = q.get("sorter");
            if (sorter != null && !sorter.isEmpty()) {
                sortDesc(books, sorter);
            }
            return ok(page(bookBeans(books), q));
        });
        routes.put("/api/book/similar", q -> {
            JSONObject b = book(q);
            if (b == null) {
                return notFound("book");
            }
            long categoryId = b.optLong("categoryId");
            long bookId = b.optLong("bookId");
            List<JSONObject> books = filter("books", o -> o.optLong("categoryId") == categoryId && o.optLong("bookId") != bookId);
            int offset = (int) optLng(q, "offset", 0);
            int size = (int) optLng(q, "size", 0);
            if (offset < 0) {
                throw new BadRequest("offset must not be negative");
            }
            // book cards as parser.BookListParser reads them: the book id in route.params.albumId
            JSONArray cards = new JSONArray();
            JSONArray page = slice(books, offset, size).getJSONArray("list");
            for (int i = 0; i < page.length(); i++) {
                JSONObject o = page.getJSONObject(i);
                JSONArray chapters = o.optJSONArray("chapters");
                cards.put(new JSONObject().put("name", o.optString("name")).put("title", o.optString("title"))
                        .putOpt("imgUrl", o.opt("imgUrl")).put("playCnt", o.optLong("playCount"))
                        .put("songNum", chapters == null ? 0 : chapters.length()).put("desc", o.optString("desc"))
                        .put("route", new JSONObject().put("params", new JSONObject().put("albumId", o.optLong("bookId")))));
            }
            return ok(cards);
        });
        routes.put("/api/book/tags", q -> ok(new JSONArray(all("bookTags"))));
        routes.put("/api/book/tag/books", q -> {
            long tagId = lng(q, "tagId");
            return ok(page(bookBeans(filter("books", o -> contains(o.optJSONArray("tagIds"), tagId))), q));
        });
        routes.put("/api/book/subscribe/status", q -> {
            JSONObject b = book(q);
            if (b == null) {
                return notFound("book");
            }
            boolean subscribed;
            synchronized (subscribedBooks) {
                subscribed = subscribedBooks.contains(b.optLong("bookId"));
            }
            return ok(new JSONObject().put("state", subscribed ? 2 : 1));
        });
        routes.put("/api/book/collect", q -> {
            // collecting a book subscribes it; a second call removes it
            if (lng(q, "userId") <= 0) {
                return fail(401, "login required");
            }
            JSONObject b = book(q);
            if (b == null) {
                return notFound("book");
            }
            long bookId = b.optLong("bookId");
            boolean collected;
            synchronized (subscribedBooks) {
                collected = subscribedBooks.add(bookId) || !subscribedBooks.remove(bookId);
            }
            return ok(new JSONObject().put("collected", collected));
        });
        // favourites
        routes.put("/api/vinyl/collect", q -> {
            if (lng(q, "userId") <= 0) {
                return fail(401, "login required");
            }
            long albumId = lng(q, "albumId");
            if (find("albums", "id", albumId) == null) {
                return notFound("album");
            }
            boolean collected;
            synchronized (collectedVinyls) {
                collected = collectedVinyls.add(albumId) || !collectedVinyls.remove(albumId);
            }
            return ok(new JSONObject().put("collected", collected));
        });
        routes.put("/api/vinyl/favorite", q -> {
            long vinylId = lng(q, "vinylId");
            if (find("albums", "id", vinylId) == null) {
                return notFound("vinyl");
            }
            synchronized (collectedVinyls) {
                return ok(new JSONObject().put("favorite", collectedVinyls.contains(vinylId)));
            }
        });
        routes.put("/api/fm/favorite/add", q -> fm(q, 1));
        routes.put("/api/fm/favorite/remove", q -> fm(q, 0));
        routes.put("/api/fm/favorite/query", q -> fm(q, -1));
        // cloud drive
        postRoutes.put("/api/login/password", signIn::password);
        routes.put("/api/login/sms/send", signIn::sendCode);
        postRoutes.put("/api/login/sms", signIn::smsLogin);
        postRoutes.put("/api/login/check", signIn::check);
        // the user's cloud songs, with the bytes their files take and the drive's capacity
        routes.put("/api/cloud/musics", q -> {
            long userId = lng(q, "userId");
            List<JSONObject> songs = filter("cloudSongs", o -> o.optLong("userId") == userId);
            long used = 0;
            for (JSONObject song : songs) {
                JSONArray files = song.optJSONArray("resourceInfo");
                for (int i = 0; files != null && i < files.length(); i++) {
                    used += files.getJSONObject(i).optLong("size");
                }
            }
            return ok(page(songs, q).put("usedSize", used).put("totalSize", data.optLong("cloudCapacity")));
        });
        // the address of a drive copy of the user's: the data folder's file cloud_CLOUDID.*
        routes.put("/api/cloud/url", q -> {
            long userId = lng(q, "userId");
            long cloudId = lng(q, "cloudId");
            if (filter("cloudSongs", o -> o.optLong("userId") == userId && o.optLong("cloudId") == cloudId).isEmpty()) {
                return notFound("cloud song");
            }
            String url = fileUrl("cloud_" + cloudId + ".");
            return url == null ? notFound("file") : ok(new JSONObject().put("cloudId", cloudId).put("url", url));
        });
        // search: a keyword matches names (and artists) containing it, ignoring case
        routes.put("/api/search/suggest", q -> {
            String key = keyword(q);
            Set<String> out = new LinkedHashSet<>();
            for (String section : new String[]{"songs", "artists", "albums"}) {
                for (JSONObject o : all(section)) {
                    for (String field : new String[]{"name", "artist"}) {
                        String v = o.optString(field, "");
                        if (out.size() < 10 && matches(v, key)) {
                            out.add(v);
                        }
                    }
                }
            }
            return ok(new JSONArray(out));
        });
        routes.put("/api/search/music", q -> {
            String key = keyword(q);
            return ok(page(filter("songs", o -> matches(o.optString("name"), key) || matches(o.optString("artist"), key)
                    || matches(o.optString("album"), key)), q));
        });
        routes.put("/api/search/direct", q -> {
            String key = keyword(q);
            JSONArray out = new JSONArray();
            String[][] kinds = {{"albums", "album"}, {"artists", "artist"}, {"songLists", "playlist"}, {"mvs", "mv"}};
            for (String[] kind : kinds) {
                for (JSONObject o : filter(kind[0], o -> matches(o.optString("name"), key))) {
                    out.put(new JSONObject().put("type", kind[1]).put("id", o.optLong("id"))
                            .put("name", o.optString("name")).putOpt("imageUrl", o.opt("imageUrl")));
                }
            }
            return ok(out);
        });
        routes.put("/api/search/book", q -> {
            String key = keyword(q);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : filter("books", o -> matches(o.optString("name"), key) || matches(o.optString("artist"), key))) {
                JSONArray chapters = b.optJSONArray("chapters");
                out.add(new JSONObject().put("albumId", b.optLong("bookId")).put("albumName", b.optString("name"))
                        .put("playCnt", b.optLong("playCount")).putOpt("coverImg", b.opt("imageUrl"))
                        .put("artistId", b.optString("artistId")).put("artistName", b.optString("artist"))
                        .put("songTotal", chapters == null ? 0 : chapters.length()).put("title", b.optString("title"))
                        .put("finished", b.optInt("stateType")));
            }
            return ok(page(out, q));
        });
        // ads of a slot (the data's ads of that place), as the ad's picture and the page a tap opens
        routes.put("/api/ad/list", q -> {
            String slot = str(q, "slot");
            JSONArray out = new JSONArray();
            for (JSONObject ad : filter("ads", o -> slot.equals(o.optString("adId")))) {
                out.put(new JSONObject().put("id", ad.optString("id")).put("imageUrl", ad.optString("imageUrl"))
                        .put("skipUrl", ad.optString("link")));
            }
            return ok(out);
        });
        // ad banners of one ad place
        routes.put("/api/ads", q -> {
            String adId = str(q, "adId");
            return ok(new JSONArray(strip(filter("ads", o -> adId.equals(o.optString("adId"))), "adId")));
        });
        // collected state of one item (song lists)
        routes.put("/api/collect/status", q -> {
            long id = lng(q, "id");
            if (!"SongList".equals(str(q, "type"))) {
                throw new BadRequest("unknown type");
            }
            synchronized (collectedSongLists) {
                return ok(new JSONObject().put("id", id).put("collected", collectedSongLists.contains(id)));
            }
        });
        // the user's favourite song lists, in the order they were collected
        routes.put("/api/user/favorites", q -> {
            if (lng(q, "uid") <= 0) {
                return fail(401, "未登录");
            }
            List<JSONObject> lists = new ArrayList<>();
            synchronized (collectedSongLists) {
                for (long id : collectedSongLists) {
                    JSONObject sl = find("songLists", "id", id);
                    if (sl != null) {
                        lists.add(copy(sl, "rids"));
                    }
                }
            }
            return ok(page(lists, q));
        });
        routes.put("/api/mv/url", q -> {
            long id = lng(q, "id");
            if (find("mvs", "id", id) == null) {
                return notFound("mv");
            }
            File[] files = filesDir.listFiles((dir, name) -> name.startsWith("mv" + id + "."));
            if (files == null || files.length == 0) {
                return notFound("file");
            }
            return ok(new JSONObject().put("id", id).put("url", baseUrl() + "/files/" + files[0].getName()));
        });
    }

    /** action 1 add, 0 remove, -1 query; data {"result": bool}. */
    private JSONObject fm(Map<String, String> q, int action) throws JSONException {
        String id = str(q, "id");
        if (find("fms", "id", id) == null) {
            return notFound("fm");
        }
        boolean result;
        synchronized (favoriteFms) {
            if (action == 1) {
                favoriteFms.add(id);
                result = true;
            } else if (action == 0) {
                result = favoriteFms.remove(id);
            } else {
                result = favoriteFms.contains(id);
            }
        }
        return ok(new JSONObject().put("result", result));
    }

    /** A zone entry {id, type} with name, artist and image taken from the song list, album or song it names. */
    private JSONObject hiResModule(JSONObject m) throws JSONException {
        String type = m.optString("type");
        long id = m.optLong("id");
        JSONObject src;
        String artist;
        if ("8".equals(type)) {
            src = find("songLists", "id", id);
            artist = "";
        } else if ("13".equals(type)) {
            src = find("albums", "id", id);
            artist = src == null ? null : src.optString("artist");
        } else {
            src = find("songs", "rid", id);
            artist = src == null ? null : src.optString("artist");
        }
        if (src == null) {
            return null;
        }
        return new JSONObject().put("id", id).put("type", type).put("name", src.optString("name"))
                .put("artist", artist).putOpt("imageUrl", src.opt("imageUrl"));
    }

    private JSONObject book(Map<String, String> q) throws JSONException {
        return find("books", "bookId", lng(q, "bookId"));
    }

    /** A book as BookBean keys (without the m prefix): no chapter list, count = number of chapters. */
    private static JSONObject bookBean(JSONObject b) throws JSONException {
        JSONArray chapters = b.optJSONArray("chapters");
        return copy(b, "chapters", "tagIds", "categoryId", "subCategoryId", "vip")
                .put("count", chapters == null ? 0 : chapters.length());
    }

    private static List<JSONObject> bookBeans(List<JSONObject> books) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : books) {
            out.add(bookBean(b));
        }
        return out;
    }

    // ---- data helpers -------------------------------------------------------------------------

    /** The address of the first data file whose name starts with prefix, or null. */
    private String fileUrl(String prefix) {
        File[] files = filesDir.listFiles((dir, name) -> name.startsWith(prefix));
        return files == null || files.length == 0 ? null : baseUrl() + "/files/" + files[0].getName();
    }

    private static void addArtistIds(Set<Long> ids, JSONObject song) throws JSONException {
        JSONArray several = song.optJSONArray("artistIds");
        if (several != null) {
            addLongs(ids, several);
        } else if (song.optLong("artistId") != 0) {
            ids.add(song.optLong("artistId"));
        }
    }

    /** {artistId, name} of each id: the name from "artists", else from a song of that artist. */
    private JSONArray artistItems(Set<Long> ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (long id : ids) {
            JSONObject artist = find("artists", "id", id);
            String name = artist != null ? artist.optString("name") : null;
            if (name == null) {
                List<JSONObject> songs = filter("songs", o -> o.optLong("artistId") == id);
                name = songs.isEmpty() ? "" : songs.get(0).optString("artist");
            }
            out.put(new JSONObject().put("artistId", id).put("name", name));
        }
        return out;
    }

    /** The "key" parameter; an empty keyword is a bad request. */
    private static String keyword(Map<String, String> q) {
        String key = q.get("key");
        if (key == null || key.trim().isEmpty()) {
            throw new BadRequest("key is required");
        }
        return key.trim().toLowerCase();
    }

    private static boolean matches(String value, String lowerKey) {
        return value != null && value.toLowerCase().contains(lowerKey);
    }

    private List<JSONObject> all(String section) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = data.optJSONArray(section);
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private List<JSONObject> filter(String section, Predicate<JSONObject> p) throws JSONException {
        List<JSONObject> out = all(section);
        out.removeIf(p.negate());
        return out;
    }

    /** The item of the section whose key equals value (numbers compared as numbers), or null. */
    private JSONObject find(String section, String key, Object value) throws JSONException {
        for (JSONObject o : all(section)) {
            Object v = o.opt(key);
            if (v instanceof Number && value instanceof Number ? ((Number) v).longValue() == ((Number) value).longValue()
                    : v != null && String.valueOf(v).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** The songs named by a billboard's or song list's "rids", in that order; none for null. */
    private List<JSONObject> songsOf(JSONObject holder) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray rids = holder == null ? null : holder.optJSONArray("rids");
        for (int i = 0; rids != null && i < rids.length(); i++) {
            JSONObject song = find("songs", "rid", rids.getLong(i));
            if (song != null) {
                out.add(song);
            }
        }
        return out;
    }

    private static boolean contains(JSONArray a, long v) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optLong(i) == v) {
                return true;
            }
        }
        return false;
    }

    /** Sorts by the numeric value of key, highest first; items without it go last. */
    private static void sortDesc(List<JSONObject> list, String key) {
        list.sort(Comparator.comparingDouble((JSONObject o) -> o.optDouble(key, Double.NEGATIVE_INFINITY)).reversed());
    }

    private static JSONObject copy(JSONObject o, String... without) throws JSONException {
        JSONObject c = new JSONObject(o.toString());
        for (String k : without) {
            c.remove(k);
        }
        return c;
    }

    private static JSONObject copyOnly(JSONObject o, String... keys) throws JSONException {
        JSONObject c = new JSONObject();
        for (String k : keys) {
            c.putOpt(k, o.opt(k));
        }
        return c;
    }

    private static List<JSONObject> strip(List<JSONObject> list, String... without) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            out.add(copy(o, without));
        }
        return out;
    }

    private static void addLongs(Set<Long> set, JSONArray a) throws JSONException {
        for (int i = 0; a != null && i < a.length(); i++) {
            set.add(a.getLong(i));
        }
    }

    // ---- answers and parameters ---------------------------------------------------------------

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("msg", "").put("data", data == null ? JSONObject.NULL : data);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", JSONObject.NULL);
    }

    private static JSONObject notFound(String what) throws JSONException {
        return fail(404, "no such " + what);
    }

    /** {"total":n,"list":[...]} of page (from 0) and size; no size means everything. */
    private static JSONObject page(List<JSONObject> items, Map<String, String> q) throws JSONException {
        long page = optLng(q, "page", 0);
        long size = optLng(q, "size", 0);
        if (page < 0) {
            throw new BadRequest("page must not be negative");
        }
        long offset = size > 0 ? page * size : (page == 0 ? 0 : items.size());
        return slice(items, (int) Math.min(offset, items.size()), (int) size);
    }

    private static JSONObject slice(List<JSONObject> items, int offset, int size) throws JSONException {
        int from = Math.min(offset, items.size());
        int to = size > 0 ? Math.min(items.size(), from + size) : items.size();
        return new JSONObject().put("total", items.size()).put("list", new JSONArray(items.subList(from, to)));
    }

    private static String str(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) {
            throw new BadRequest("missing " + name);
        }
        return v;
    }

    private static long lng(Map<String, String> q, String name) {
        String v = str(q, name);
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest("bad " + name + ": " + v);
        }
    }

    private static long optLng(Map<String, String> q, String name, long def) {
        return q.containsKey(name) && !q.get(name).isEmpty() ? lng(q, name) : def;
    }

    /** A comma-separated list of numbers; empty items are skipped. */
    private static List<Long> longs(Map<String, String> q, String name) {
        List<Long> out = new ArrayList<>();
        String v = q.get(name);
        if (v == null) {
            throw new BadRequest("missing " + name);
        }
        for (String s : v.split(",")) {
            if (!s.trim().isEmpty()) {
                try {
                    out.add(Long.parseLong(s.trim()));
                } catch (NumberFormatException e) {
                    throw new BadRequest("bad " + name + ": " + v);
                }
            }
        }
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/")) {
                if (!"GET".equals(method) && !"HEAD".equals(method)) {
                    send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                } else {
                    serveFile(ex, path.substring("/files/".length()), "HEAD".equals(method));
                }
                return;
            }
            boolean post = "POST".equals(method);
            Route route = (post ? postRoutes : routes).get(path);
            if (route == null) {
                boolean known = routes.containsKey(path) || postRoutes.containsKey(path);
                send(ex, known ? 405 : 404, "text/plain", (known ? "method not allowed" : "no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer;
            try {
                answer = route.answer(query(post ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                        : ex.getRequestURI().getRawQuery()));
            } catch (BadRequest e) {
                answer = fail(400, e.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name, boolean headOnly) throws IOException {
        File f = new File(filesDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = f.length();
        long from = 0;
        long to = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] r = range.substring(6).split("-", -1);
            if (r[0].isEmpty()) {
                from = Math.max(0, length - Long.parseLong(r[1]));
            } else {
                from = Long.parseLong(r[0]);
                to = r[1].isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(r[1]));
            }
            if (from >= length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        long count = to - from + 1;
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (headOnly) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            long left = count;
            int n;
            while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (n.endsWith(".flac")) {
            return "audio/flac";
        } else if (n.endsWith(".wav")) {
            return "audio/wav";
        } else if (n.endsWith(".m4a") || n.endsWith(".aac")) {
            return "audio/mp4";
        } else if (n.endsWith(".ogg")) {
            return "audio/ogg";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
