package ve;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One statistics event: a name, its fields in insertion order and the time it was made. */
public class EventData {
    private final String name;
    private final long time;
    private final Map<String, String> params = new LinkedHashMap<>();

    public EventData(String name) {
        this.name = name == null ? "" : name;
        this.time = System.currentTimeMillis();
    }

    /** Adds a field; a null key is ignored and a null value is kept as an empty string. */
    public EventData put(String key, Object value) {
        if (key != null) {
            params.put(key, value == null ? "" : String.valueOf(value));
        }
        return this;
    }

    public EventData putAll(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String get(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    /** The event as a log line: {@code NAME|key:value|key:value}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append('|').append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }
}
