/*
 * Each alias keeps its own argument order and forwards to one LogUtils method, so only level and
 * message shape differ: logValue(404, "code=", tag) logs "code=404" at info, while logError with
 * the same arguments logs it at error.
 */
package unnamed;

/**
 * Other names, used by some callers, for LogUtils' label-and-value log lines; each hands on to
 * LogUtils (all through Logger2).
 */
public final class LogHelper {

    private LogHelper() {
    }

    /**
     * These five are identical: prefix followed by value, at info level.
     */
    public static void log(String prefix, Object value, String tag) { LogUtils.logValue(prefix, value, tag); }
    public static void info(String prefix, Object value, String tag) { LogUtils.logValue(prefix, value, tag); }
    public static void logJoined(String prefix, Object value, String tag) { LogUtils.logValue(prefix, value, tag); }
    public static void logWithTag(String prefix, Object value, String tag) { LogUtils.logValue(prefix, value, tag); }
    public static void logWithValue(String prefix, Object value, String tag) { LogUtils.logValue(prefix, value, tag); }
    /**
     * LogUtils appends the value to the caller's builder itself, so sb keeps it after the call.
     */
    public static void appendAndLog(StringBuilder sb, Object value, String tag) { LogUtils.logAppended(sb, value, tag); }
    public static void logValue(int value, String prefix, String tag) { LogUtils.logWithPrefix(value, prefix, tag); }
    public static void logError(int code, String prefix, String tag) { LogUtils.logErrorCode(code, prefix, tag); }
    public static void logErrorCode(int code, String prefix, String tag) { LogUtils.logErrorCode(code, prefix, tag); }
    public static void errorWithCode(int code, String prefix, String tag) { LogUtils.logErrorCode(code, prefix, tag); }

    /** A warning with its cause, under this class's tag. */
    public static void warning(String message, Throwable t) { Logger2.warn("LogHelper", message, t); }
}
