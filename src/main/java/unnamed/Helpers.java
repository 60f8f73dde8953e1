/*
 * Parses text as an int or a long, falling back to the given default when the text is null or
 * empty, unparseable, or out of range. For example, parseIntOr(7, "abc") returns 7.
 */
package unnamed;

import android.text.TextUtils;

public final class Helpers {

    public static int parseIntOr(int defaultValue, String text) {
        int num = defaultValue;

        try {
            num = !TextUtils.isEmpty(text) ? Integer.parseInt(text) : defaultValue;
        } catch (Exception e) {
        }

        return num;
    }

    public static long parseLongOr(long defaultValue, String text) {
        long num = defaultValue;

        try {
            num = !TextUtils.isEmpty(text) ? Long.parseLong(text) : defaultValue;
        } catch (Exception e) {
        }

        return num;
    }
}
