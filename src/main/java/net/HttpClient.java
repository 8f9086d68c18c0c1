package net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import model.JsonResult;
import network.LoadListener;
import request.PageRequest;

/**
 * The one HTTP helper of the app: GET base address + path + query (or POST a form to it, for
 * fields that stay out of the URL) on a small shared background pool, reads the answer
 * {"code":200,"msg":"","data":...}, turns "data" into T with a DataParser
 * and hands a JsonResult to the listener on the main thread. An HTTP error, a timeout, a non-200
 * code or a parse error reaches the listener as a failed JsonResult.
 */
public final class HttpClient {
    public static final int SERVER_OK = 200;
    public static int connectTimeoutMs = 10_000;
    public static int readTimeoutMs = 15_000;

    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "kw-http-" + THREADS.incrementAndGet());
        t.setDaemon(true);
        return t;
    });
    private static volatile Handler mainHandler;

    /** Turns the "data" value (JSONObject, JSONArray, String, Number, Boolean or null) into T. */
    public interface DataParser<T> {
        T parse(Object data) throws Exception;
    }

    private HttpClient() {
    }

    /** Key/value pairs to a query map; null values are left out. */
    public static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        }
        return map;
    }

    public static String buildUrl(String path, Map<String, ?> query) {
        StringBuilder sb = new StringBuilder(UrlConfig.getBaseUrl());
        if (!path.startsWith("/")) {
            sb.append('/');
        }
        sb.append(path);
        if (query != null && !query.isEmpty()) {
            sb.append(path.indexOf('?') >= 0 ? '&' : '?').append(formBody(query));
        }
        return sb.toString();
    }

    /** The pairs as application/x-www-form-urlencoded text. */
    private static String formBody(Map<String, ?> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : fields.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(String.valueOf(e.getValue())));
        }
        return sb.toString();
    }

    /** Starts the call in the background; the listener (may be null) gets the result on the main thread. */
    public static <T> PageRequest get(String path, Map<String, ?> query, DataParser<T> parser, LoadListener<T> listener) {
        return submit(buildUrl(path, query), null, parser, listener);
    }

    /** As {@link #get}, with the fields sent as a form body instead of in the URL. */
    public static <T> PageRequest post(String path, Map<String, ?> form, DataParser<T> parser, LoadListener<T> listener) {
        return submit(buildUrl(path, null), formBody(form), parser, listener);
    }

    private static <T> PageRequest submit(String url, String form, DataParser<T> parser, LoadListener<T> listener) {
        final PageRequest request = new PageRequest();
        request.setFuture(EXECUTOR.submit(() -> {
            JsonResult<T> result = execute(url, form, parser);
            if (listener != null && !request.isCanceled()) {
                mainHandler().post(() -> {
                    if (!request.isCanceled()) {
                        listener.onLoaded(result);
                    }
                });
            }
        }));
        return request;
    }

    /** Runs one call on the calling thread. */
    public static <T> JsonResult<T> execute(String url, DataParser<T> parser) {
        return execute(url, null, parser);
    }

    /** Runs one call on the calling thread: a POST of form when it is not null, else a GET. */
    private static <T> JsonResult<T> execute(String url, String form, DataParser<T> parser) {
        String body;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(form == null ? "GET" : "POST");
            conn.setConnectTimeout(connectTimeoutMs);
            conn.setReadTimeout(readTimeoutMs);
            conn.setRequestProperty("Accept", "application/json");
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                return JsonResult.failure(JsonResult.ERROR_NETWORK, "HTTP " + status);
            }
            try (InputStream in = conn.getInputStream()) {
                body = readAll(in);
            }
        } catch (IOException e) {
            return JsonResult.failure(JsonResult.ERROR_NETWORK, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return parseBody(body, parser);
    }

    /**
     * Fetches a file's bytes into target on the calling thread, through target.part renamed once
     * complete; a failed fetch leaves no part behind and throws.
     */
    public static void download(String url, File target) throws IOException {
        File dir = target.getParentFile();
        // mkdirs first: another download may create the same folder meanwhile
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeoutMs);
            conn.setReadTimeout(readTimeoutMs);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[16 * 1024];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
        } finally {
            conn.disconnect();
            if (part.exists()) {
                part.delete();
            }
        }
    }

    /** Reads one answer body. */
    public static <T> JsonResult<T> parseBody(String body, DataParser<T> parser) {
        JsonResult<T> result;
        try {
            JSONObject json = new JSONObject(body);
            int code = json.optInt("code", -1);
            String msg = json.optString("msg", "");
            if (code != SERVER_OK) {
                result = JsonResult.failure(code == JsonResult.CODE_SUCCESS ? JsonResult.ERROR_UNKNOWN : code, msg);
            } else {
                Object data = json.opt("data");
                if (data == JSONObject.NULL) {
                    data = null;
                }
                result = JsonResult.success(parser == null || data == null ? null : parser.parse(data));
                result.setMessage(msg);
            }
        } catch (Exception e) {
            result = JsonResult.failure(JsonResult.ERROR_PARSE, "bad answer");
            result.setErrorInfo(String.valueOf(e));
        }
        result.setRawResponse(body);
        return result;
    }

    private static Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), "UTF-8");
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
