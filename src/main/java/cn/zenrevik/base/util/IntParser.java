package cn.zenrevik.base.util;

import java.util.Collection;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Lenient number parsing and string checks.
 */
public final class IntParser {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private IntParser() {
    }

    /** Parses a decimal long; 0 for null, empty or malformed text. */
    public static long parse(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    /** Parses a decimal int; def for null, empty or malformed text. */
    public static int parseInt(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** String.format that never throws: a bad pattern returns the pattern unchanged. */
    public static String format(String pattern, Object... args) {
        if (pattern == null) {
            return "";
        }
        try {
            return String.format(Locale.getDefault(), pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Non-null and not empty; for collections and maps, not empty. */
    public static boolean isNotEmpty(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        return true;
    }

    /** Has visible text and is not the literal "null". */
    public static boolean isValid(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        return !t.isEmpty() && !"null".equalsIgnoreCase(t);
    }

    /** A displayable name: valid text that is not a hidden (dot) name. */
    public static boolean isValidName(String name) {
        return isValid(name) && !name.trim().startsWith(".");
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
