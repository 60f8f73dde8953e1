package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/**
 * Helpers shared by screens and the data layer: whether a local file is there, reporting an
 * unexpected state (message, value, tag), storing a preference, and joining log texts.
 */
public final class DispatchAdapter {

    private DispatchAdapter() {
    }

    /** True when the path names an existing file. */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Reports an unexpected state: the message followed by the value, under the tag. */
    public static void reportEvent(String message, Object value, String tag) {
        Logger2.warn(tag, message + value);
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Appends the text and then the closing mark, and returns the whole. */
    public static String appendClosing(StringBuilder sb, String text, String closing) {
        return sb.append(text).append(closing).toString();
    }

    /** Appends both texts and returns the whole. */
    public static String appendTwo(StringBuilder sb, Object first, Object second) {
        return sb.append(first).append(second).toString();
    }

    /** The text without its last end and first start characters: (1, 0, "1234") gives "123". */
    public static String trimEnd(int end, int start, String text) {
        return text.substring(start, text.length() - end);
    }
}
