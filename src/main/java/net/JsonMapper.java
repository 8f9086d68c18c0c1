package net;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.zenrevik.base.bean.KwList;

/**
 * Fills plain beans from JSON by field name: a key "name" goes to the field "name" or, for the
 * book beans, "mName". Handles numbers, booleans, strings, enums (by name or ordinal), nested
 * beans and List fields. Unknown keys are skipped.
 */
public final class JsonMapper {
    private JsonMapper() {
    }

    public static <T> HttpClient.DataParser<T> bean(Class<T> cls) {
        return data -> toBean((JSONObject) data, cls);
    }

    public static <T> HttpClient.DataParser<List<T>> list(Class<T> cls) {
        return data -> toList(data instanceof JSONObject ? ((JSONObject) data).optJSONArray("list") : (JSONArray) data, cls);
    }

    /** {"total":n,"list":[...]} or a bare array. */
    public static <T> HttpClient.DataParser<KwList<T>> page(Class<T> cls) {
        return data -> {
            KwList<T> page = new KwList<>();
            if (data instanceof JSONArray) {
                page.setList(toList((JSONArray) data, cls));
                page.setTotal(page.size());
            } else {
                JSONObject o = (JSONObject) data;
                page.setList(toList(o.optJSONArray("list"), cls));
                page.setTotal(o.optInt("total", page.size()));
                page.setName(o.optString("name", null));
            }
            return page;
        };
    }

    public static HttpClient.DataParser<Boolean> bool() {
        return data -> data instanceof Boolean ? (Boolean) data
                : data instanceof JSONObject ? ((JSONObject) data).optBoolean("value") : Boolean.parseBoolean(String.valueOf(data));
    }

    public static <T> List<T> toList(JSONArray array, Class<T> cls) throws Exception {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Object v = convert(array.opt(i), cls, null);
            if (v != null) {
                list.add(cls.cast(v));
            }
        }
        return list;
    }

    public static <T> T toBean(JSONObject json, Class<T> cls) throws Exception {
        if (json == null) {
            return null;
        }
        T bean = cls.getDeclaredConstructor().newInstance();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Field f = findField(cls, key);
            if (f == null) {
                continue;
            }
            Object v = convert(json.opt(key), f.getType(), f.getGenericType());
            if (v != null || !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(bean, v);
            }
        }
        return bean;
    }

    private static Field findField(Class<?> cls, String key) {
        String m = "m" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)) {
                    continue;
                }
                if (f.getName().equals(key) || f.getName().equals(m)) {
                    return f;
                }
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object v, Class<?> type, Type generic) throws Exception {
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(v);
        }
        if (type == int.class || type == Integer.class) {
            return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v).trim());
        }
        if (type == long.class || type == Long.class) {
            return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v).trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            return v instanceof Boolean ? v : v instanceof Number ? ((Number) v).intValue() != 0 : Boolean.parseBoolean(String.valueOf(v));
        }
        if (type == double.class || type == Double.class) {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
        }
        if (type == float.class || type == Float.class) {
            return v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(String.valueOf(v));
        }
        if (type.isEnum()) {
            Object[] constants = type.getEnumConstants();
            if (v instanceof Number) {
                int i = ((Number) v).intValue();
                return i >= 0 && i < constants.length ? constants[i] : null;
            }
            return Enum.valueOf((Class<Enum>) type, String.valueOf(v));
        }
        if (List.class.isAssignableFrom(type) && v instanceof JSONArray) {
            Class<?> item = Object.class;
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    item = (Class<?>) arg;
                }
            }
            List list = new ArrayList();
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) {
                Object o = item == Object.class ? a.opt(i) : convert(a.opt(i), item, null);
                if (o != null) {
                    list.add(o);
                }
            }
            return list;
        }
        if (v instanceof JSONObject && !type.isPrimitive() && !type.isInterface()) {
            return toBean((JSONObject) v, type);
        }
        return type.isInstance(v) ? v : null;
    }
}
