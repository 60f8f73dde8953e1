package unnamed;

import android.content.Context;
import android.widget.TextView;

/** Setting a text colour from a colour resource, and joining texts for messages and keys. */
public final class ColorUtil {

    private ColorUtil() {
    }

    public static void setTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes, context.getTheme()));
    }

    /** The parts' texts, one after another. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concatStrings(Object first, Object second) { return concat(first, second); }
    public static String combine(Object first, Object second) { return concat(first, second); }
    public static String prefixWith(String prefix, Object text) { return concat(prefix, text); }
    public static String ensurePrefix(String prefix, Object text) { return concat(prefix, text); }

    /** The prefix, then the value. */
    public static String withPrefix(int value, String prefix) { return concat(prefix, value); }
    public static String appendInt(Object value, String prefix) { return concat(prefix, value); }
}
