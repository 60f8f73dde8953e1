package unnamed;

/**
 * Log lines built from a label and a value, under a tag (all through Logger2).
 */
public final class LogUtils {

    private LogUtils() {
    }

    /** An unexpected state: the message followed by the value. */
    public static void reportEvent(String message, Object value, String tag) {
        Logger2.warn(tag, message + value);
    }

    public static void logValue(String prefix, Object value, String tag) {
        Logger2.info(tag, prefix + value);
    }

    public static void logAppended(StringBuilder sb, Object value, String tag) {
        Logger2.info(tag, sb.append(value).toString());
    }

    public static void logLabeled(Object value, String label, String tag) {
        Logger2.info(tag, label + value);
    }

    public static void logWithPrefix(int value, String prefix, String tag) {
        Logger2.info(tag, prefix + value);
    }

    public static void logCode(int code, String prefix, String tag) {
        Logger2.info(tag, prefix + code);
    }

    public static void logInt(int value, String prefix, String tag) {
        Logger2.debug(tag, prefix + value);
    }

    public static void logErrorCode(int code, String prefix, String tag) {
        Logger2.error(tag, prefix + code);
    }
}
