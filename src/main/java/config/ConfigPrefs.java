package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

import cn.zenrevik.base.util.AppUtils;

/**
 * Key/value settings grouped in named SharedPreferences files ("appconfig", "playmgr",
 * "AD_CACHE"...); an empty file name means the default file. The last boolean of every setter
 * asks for a synchronous commit (true) or an asynchronous apply (false).
 * Number reads accept any stored number type, so a key written as int can be read as long.
 */
public final class ConfigPrefs {
    static final String DEFAULT_FILE = "kw_config";

    private static final ConfigPrefs INSTANCE = new ConfigPrefs();

    private ConfigPrefs() {
    }

    /** The default file as an object, for callers that read plain keys. */
    public static ConfigPrefs getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int def) {
        return getInt("", key, def);
    }

    static SharedPreferences prefs(String file) {
        Context ctx = AppUtils.getContext();
        if (ctx == null) {
            return null;
        }
        String name = TextUtils.isEmpty(file) ? DEFAULT_FILE : file;
        return ctx.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Object raw(String file, String key) {
        SharedPreferences sp = prefs(file);
        if (sp == null || key == null) {
            return null;
        }
        Map<String, ?> all = sp.getAll();
        return all.get(key);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        Object v = raw(file, key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public static int getInt(String file, String key, int def) {
        Object v = raw(file, key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public static long getLong(String file, String key, long def) {
        Object v = raw(file, key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public static float getFloat(String file, String key, float def) {
        Object v = raw(file, key);
        return v instanceof Number ? ((Number) v).floatValue() : def;
    }

    public static String getString(String file, String key, String def) {
        Object v = raw(file, key);
        return v instanceof String ? (String) v : def;
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    private static SharedPreferences.Editor edit(String file) {
        SharedPreferences sp = prefs(file);
        return sp == null ? null : sp.edit();
    }

    public static void setBoolean(String file, String key, boolean value, boolean commit) {
        SharedPreferences.Editor e = edit(file);
        if (e != null) {
            save(e.putBoolean(key, value), commit);
        }
    }

    public static void setInt(String file, String key, int value, boolean commit) {
        SharedPreferences.Editor e = edit(file);
        if (e != null) {
            save(e.putInt(key, value), commit);
        }
    }

    public static void setLong(String file, String key, long value, boolean commit) {
        SharedPreferences.Editor e = edit(file);
        if (e != null) {
            save(e.putLong(key, value), commit);
        }
    }

    public static void setFloat(String file, String key, float value, boolean commit) {
        SharedPreferences.Editor e = edit(file);
        if (e != null) {
            save(e.putFloat(key, value), commit);
        }
    }

    public static void setString(String file, String key, String value, boolean commit) {
        SharedPreferences.Editor e = edit(file);
        if (e != null) {
            save(e.putString(key, value), commit);
        }
    }

    public static void remove(String file, String key, boolean commit) {
        SharedPreferences.Editor e = edit(file);
        if (e != null) {
            save(e.remove(key), commit);
        }
    }

    // The same writes under the put/save names other callers use.

    public static void putInt(String file, String key, int value, boolean commit) {
        setInt(file, key, value, commit);
    }

    public static void putLong(String file, String key, long value, boolean commit) {
        setLong(file, key, value, commit);
    }

    public static void putString(String file, String key, String value, boolean commit) {
        setString(file, key, value, commit);
    }

    public static void putBoolean(String file, String key, boolean value, boolean commit) {
        setBoolean(file, key, value, commit);
    }

    public static void saveBoolean(String file, String key, boolean value, boolean commit) {
        setBoolean(file, key, value, commit);
    }

    public static boolean loadBoolean(String file, String key, boolean def) {
        return getBoolean(file, key, def);
    }
}
