package net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.zenrevik.kwmusiccar.KwApp;

/**
 * Base address of the app's server. Read in this order: the value saved with setBaseUrl (shared
 * preferences "kw_net", key "base_url"), the system property kw.base.url, the default
 * http://127.0.0.1:18080.
 */
public final class UrlConfig {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080";
    public static final String PROPERTY_BASE_URL = "kw.base.url";
    static final String PREFS_NAME = "kw_net";
    static final String KEY_BASE_URL = "base_url";

    private static volatile Context context;

    private UrlConfig() {
    }

    /** Optional: gives the context whose preferences hold the saved address. */
    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static String getBaseUrl() {
        String url = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            url = prefs.getString(KEY_BASE_URL, null);
        }
        if (TextUtils.isEmpty(url)) {
            url = System.getProperty(PROPERTY_BASE_URL);
        }
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_BASE_URL;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** Saves the address; null or empty removes the saved value. */
    public static void setBaseUrl(Context ctx, String url) {
        if (ctx != null) {
            init(ctx);
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            prefs.edit().remove(KEY_BASE_URL).apply();
        } else {
            prefs.edit().putString(KEY_BASE_URL, url.trim()).apply();
        }
    }

    /** The scheme of the base address with "://", e.g. "http://". */
    public static String getProtocol() {
        String base = getBaseUrl();
        int i = base.indexOf("://");
        return i > 0 ? base.substring(0, i + 3) : "http://";
    }

    private static SharedPreferences prefs() {
        Context ctx = context;
        if (ctx == null) {
            try {
                ctx = KwApp.getInstance();
            } catch (Throwable ignored) {
                ctx = null;
            }
        }
        return ctx == null ? null : ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
