package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/**
 * Null-safe reads of the server's JSON (Gson trees). A missing key, a JSON null, a value of the
 * wrong kind or a missing object gives the caller's default; text that is not JSON parses to
 * null. Numbers sent as strings ("12") are read as numbers. The int readers take the default
 * first (getInt(def, obj, key)), the others last, as their callers write them.
 */
public final class JsonUtils {

    /**
     * The default server addresses are hidden strings; they are not decoded
     * here. The server address comes from the setting web_domain.
     */
    public static String defaultBaseUrl;
    public static String serverUrl;
    public static String DEFAULT_URL;

    private JsonUtils() {
    }

    // ---- parsing

    /** The JSON object in the text, or null when the text is empty, not JSON or not an object. */
    public static JsonObject parseObject(String text) {
        JsonElement e = parseElement(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The JSON array in the text, or null when the text is empty, not JSON or not an array. */
    public static JsonArray parseArray(String text) {
        JsonElement e = parseElement(text);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    public static JsonObject parse(String text) { return parseObject(text); }
    public static JsonObject parseJson(String text) { return parseObject(text); }
    public static JsonObject parseJsonObject(String text) { return parseObject(text); }
    public static JsonObject toJson(String text) { return parseObject(text); }
    public static JsonArray parseJsonArray(String text) { return parseArray(text); }
    public static JsonArray getJsonArray(String text) { return parseArray(text); }

    private static JsonElement parseElement(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            Logger2.warn("JsonUtils", "not json: " + e.getMessage());
            return null;
        }
    }

    // ---- values of an object

    private static JsonElement value(JsonObject obj, String key) {
        if (obj == null || key == null) {
            return null;
        }
        JsonElement e = obj.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** A string value as it stands, a number or boolean as its text, an object or array as JSON. */
    public static String getString(JsonObject obj, String key, String def) {
        return asString(value(obj, key), def);
    }

    public static long getLong(JsonObject obj, String key, long def) {
        return asLong(value(obj, key), def);
    }

    public static int getInt(int def, JsonObject obj, String key) {
        return (int) asLong(value(obj, key), def);
    }

    public static double getDouble(JsonObject obj, String key) {
        JsonElement e = value(obj, key);
        if (e == null || !e.isJsonPrimitive()) {
            return 0d;
        }
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0d;
        }
    }

    public static boolean optBoolean(JsonObject obj, String key, boolean def) {
        JsonElement e = value(obj, key);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return p.getAsInt() != 0;
        }
        String s = p.getAsString();
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return false;
        }
        return def;
    }

    /** The object under the key, or null. */
    public static JsonObject getObject(JsonObject obj, String key) {
        JsonElement e = value(obj, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under the key, or null. */
    public static JsonArray getArray(JsonObject obj, String key) {
        JsonElement e = value(obj, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    public static String optString(JsonObject obj, String key, String def) { return getString(obj, key, def); }
    public static String getJsonString(JsonObject obj, String key, String def) { return getString(obj, key, def); }
    public static String readString(JsonObject obj, String key, String def) { return getString(obj, key, def); }
    public static String getStringValue(JsonObject obj, String key, String def) { return getString(obj, key, def); }
    public static long optLong(JsonObject obj, String key, long def) { return getLong(obj, key, def); }
    public static long optLong(long def, JsonObject obj, String key) { return getLong(obj, key, def); }
    public static long getLongOrDefault(JsonObject obj, String key, long def) { return getLong(obj, key, def); }
    public static long getLongValue(JsonObject obj, String key, long def) { return getLong(obj, key, def); }
    public static int optInt(int def, JsonObject obj, String key) { return getInt(def, obj, key); }
    public static int readInt(int def, JsonObject obj, String key) { return getInt(def, obj, key); }
    public static int getIntOrDefault(int def, JsonObject obj, String key) { return getInt(def, obj, key); }
    public static JsonObject getJsonObject(JsonObject obj, String key) { return getObject(obj, key); }
    public static JsonObject optObject(JsonObject obj, String key) { return getObject(obj, key); }
    public static JsonArray getJsonArray(JsonObject obj, String key) { return getArray(obj, key); }
    public static JsonArray optArray(JsonObject obj, String key) { return getArray(obj, key); }
    public static JsonArray optJsonArray(JsonObject obj, String key) { return getArray(obj, key); }
    public static JsonArray getArrayByKey(JsonObject obj, String key) { return getArray(obj, key); }

    // ---- items of an array

    private static JsonElement item(int index, JsonArray array) {
        if (array == null || index < 0 || index >= array.size()) {
            return null;
        }
        JsonElement e = array.get(index);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The object at the index, or null when it is out of range or not an object. */
    public static JsonObject getObjectAt(int index, JsonArray array) {
        JsonElement e = item(index, array);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static String getStringAt(int index, JsonArray array) {
        return asString(item(index, array), null);
    }

    public static int getIntAt(int index, JsonArray array) {
        return (int) asLong(item(index, array), 0);
    }

    public static JsonObject getJsonObjectAt(int index, JsonArray array) { return getObjectAt(index, array); }
    public static JsonObject getJsonObject(int index, JsonArray array) { return getObjectAt(index, array); }
    public static JsonObject getObject(int index, JsonArray array) { return getObjectAt(index, array); }
    public static JsonObject getArrayItem(int index, JsonArray array) { return getObjectAt(index, array); }
    public static JsonObject getItem(int index, JsonArray array) { return getObjectAt(index, array); }
    public static String getString(int index, JsonArray array) { return getStringAt(index, array); }
    public static String optString(int index, JsonArray array) { return getStringAt(index, array); }
    public static String optStringAt(int index, JsonArray array) { return getStringAt(index, array); }

    // ---- building

    /** Appends each number to the array. */
    public static void addAll(JsonArray array, java.util.List<Integer> values) {
        if (array == null || values == null) {
            return;
        }
        for (Integer v : values) {
            array.add(v);
        }
    }

    /** A JSON array of the values' texts (numbers stay numbers). */
    public static JsonArray toJsonArray(Collection<?> values) {
        JsonArray array = new JsonArray();
        if (values != null) {
            for (Object v : values) {
                if (v == null) {
                    array.add((JsonElement) null);
                } else if (v instanceof Number) {
                    array.add((Number) v);
                } else if (v instanceof Boolean) {
                    array.add((Boolean) v);
                } else {
                    array.add(v.toString());
                }
            }
        }
        return array;
    }

    // ---- numbers in text

    /** The decimal number in the text, or 0 when there is none (ids of calls are numeric uids). */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt(String text) { return toInt(text); }
    public static int parseId(String text) { return toInt(text); }
    public static int parseUid(String text) { return toInt(text); }
    public static int toAgoraUid(String text) { return toInt(text); }

    // ---- conversions

    private static String asString(JsonElement e, String def) {
        if (e == null) {
            return def;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long asLong(JsonElement e, long def) {
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? 1 : 0;
        }
        try {
            if (p.isNumber()) {
                return p.getAsNumber().longValue();
            }
            String s = p.getAsString().trim();
            return s.contains(".") ? (long) Double.parseDouble(s) : Long.parseLong(s);
        } catch (NumberFormatException ex) {
            return def;
        }
    }
}
