package unnamed;

import android.text.TextUtils;

/** Numbers read from text (the same rule as Helpers.parseIntOr, which does not build yet). */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The number in the text; defaultValue for null, empty, unparsable or overflowing text. */
    public static int parseIntOrDefault(int defaultValue, String text) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
