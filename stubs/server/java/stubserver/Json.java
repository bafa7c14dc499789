package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads the values of a request body. The app sends the same field as a number in one request
 * and as text in another (e.g. "productQty": 2 and "productQty": "2"), so each reader takes both.
 */
final class Json {

    private Json() {
    }

    /**
     * The value as text, or null when it is missing, null, an object or an array.
     */
    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        return e.getAsString();
    }

    static int integer(JsonObject o, String key, int fallback) {
        String s = string(o, key);
        if (s == null || s.trim().isEmpty()) {
            return fallback;
        }
        try {
            return new java.math.BigDecimal(s.trim()).intValue();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A number, or null when missing, empty or no number.
     */
    static Double number(JsonObject o, String key) {
        String s = string(o, key);
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * true for true, "true" and 1; false for false, "false" and 0; fallback otherwise.
     */
    static boolean bool(JsonObject o, String key, boolean fallback) {
        String s = string(o, key);
        if (s == null) {
            return fallback;
        }
        s = s.trim();
        if (s.equalsIgnoreCase("true") || s.equals("1")) {
            return true;
        }
        if (s.equalsIgnoreCase("false") || s.equals("0")) {
            return false;
        }
        return fallback;
    }

    /**
     * The elements of an array as text; a single value gives one element; nothing gives none.
     */
    static Set<String> strings(JsonElement e) {
        Set<String> out = new LinkedHashSet<>();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                if (item.isJsonPrimitive()) {
                    String s = item.getAsString();
                    out.add(number(s));
                }
            }
        } else if (e.isJsonPrimitive()) {
            out.add(number(e.getAsString()));
        }
        return out;
    }

    /**
     * "12.0" and "12" name the same id.
     */
    private static String number(String s) {
        s = s.trim();
        try {
            java.math.BigDecimal d = new java.math.BigDecimal(s);
            if (d.signum() == 0 || d.stripTrailingZeros().scale() <= 0) {
                return d.toBigInteger().toString();
            }
        } catch (NumberFormatException ignored) {
            // not a number: kept as it is
        }
        return s;
    }
}
