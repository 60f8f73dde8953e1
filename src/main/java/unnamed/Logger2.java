/*
 * Every call ends in write, which merges the message and throwable into one text, prints it to
 * logcat and then passes the same text to CrashLogger.instance.dispatch. The five level methods
 * each fix one android.util.Log priority. All other overloads just pick a level and delegate, so a
 * change to write reaches every path.
 */
package unnamed;

import android.util.Log;

/**
 * The app's logger: a tag and a message at a level, with an optional throwable. Callers use
 * several names for each level; each other name hands on to the level method. A throwable given
 * as the message is logged with its stack trace. Each line also goes to CrashLogger's listeners
 * (the app's log file).
 */
public final class Logger2 {

    /**
     * Private, so the class is used only through its static methods.
     */
    private Logger2() {
    }

    /**
     * Package-private entry point. The tag reaches logcat through String.valueOf, so a null tag
     * prints as "null", while dispatch gets the tag exactly as passed.
     */
    static void write(int priority, String tag, Object msg, Throwable t) {
        // A Throwable passed as the message with no separate throwable is promoted, so error(tag,
        // ex) still logs ex's stack trace.
        if (t == null && msg instanceof Throwable) {
            t = (Throwable) msg;
        }
        // String.valueOf renders a null message as "null" rather than failing.
        String text = String.valueOf(msg);
        // With a message and a different throwable, the text is the message, a newline, then the
        // full stack trace.
        if (t != null && msg != t) {
            text = text + '\n' + Log.getStackTraceString(t);
        } else if (t != null) {
            text = Log.getStackTraceString(t);
        }
        // Logcat comes first, then the listeners; both receive the identical text.
        Log.println(priority, String.valueOf(tag), text);
        CrashLogger.instance.dispatch(priority, tag, text);
    }

    /**
     * The two-argument level methods pass a null throwable, which write may still fill from msg.
     */
    public static void verbose(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, Object msg, Throwable t) {
        write(Log.VERBOSE, tag, msg, t);
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, Object msg, Throwable t) {
        write(Log.DEBUG, tag, msg, t);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, Object msg, Throwable t) {
        write(Log.INFO, tag, msg, t);
    }

    public static void warn(String tag, Object msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, Object msg, Throwable t) {
        write(Log.WARN, tag, msg, t);
    }

    public static void error(String tag, Object msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, Object msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    /**
     * From here on every method only forwards; trace and lVerbose log at VERBOSE.
     */
    public static void trace(String tag, Object msg) { verbose(tag, msg); }
    public static void trace(String tag, Object msg, Throwable t) { verbose(tag, msg, t); }
    public static void lVerbose(String tag, Object msg) { verbose(tag, msg); }
    public static void lVerbose(String tag, Object msg, Throwable t) { verbose(tag, msg, t); }
    /**
     * d, lDebug and logDebug log at DEBUG.
     */
    public static void d(String tag, Object msg) { debug(tag, msg); }
    public static void d(String tag, Object msg, Throwable t) { debug(tag, msg, t); }
    public static void lDebug(String tag, Object msg) { debug(tag, msg); }
    public static void logDebug(String tag, Object msg) { debug(tag, msg); }
    public static void logDebug(String tag, Object msg, Throwable t) { debug(tag, msg, t); }
    public static void lDebug(String tag, Object msg, Throwable t) { debug(tag, msg, t); }
    public static void i(String tag, Object msg) { info(tag, msg); }
    public static void i(String tag, Object msg, Throwable t) { info(tag, msg, t); }
    /**
     * log and notice are plain INFO, not levels of their own.
     */
    public static void log(String tag, Object msg) { info(tag, msg); }
    public static void log(String tag, Object msg, Throwable t) { info(tag, msg, t); }
    public static void lInfo(String tag, Object msg) { info(tag, msg); }
    public static void lInfo(String tag, Object msg, Throwable t) { info(tag, msg, t); }
    public static void logInfo(String tag, Object msg) { info(tag, msg); }
    public static void logInfo(String tag, Object msg, Throwable t) { info(tag, msg, t); }
    public static void notice(String tag, Object msg) { info(tag, msg); }
    public static void notice(String tag, Object msg, Throwable t) { info(tag, msg, t); }
    public static void w(String tag, Object msg) { warn(tag, msg); }
    public static void w(String tag, Object msg, Throwable t) { warn(tag, msg, t); }
    public static void warning(String tag, Object msg) { warn(tag, msg); }
    public static void warning(String tag, Object msg, Throwable t) { warn(tag, msg, t); }
    public static void lWarn(String tag, Object msg) { warn(tag, msg); }
    public static void lWarn(String tag, Object msg, Throwable t) { warn(tag, msg, t); }
    public static void logWarning(String tag, Object msg) { warn(tag, msg); }
    public static void logWarning(String tag, Object msg, Throwable t) { warn(tag, msg, t); }
    /**
     * alert and failure log at WARN, not ERROR.
     */
    public static void alert(String tag, Object msg) { warn(tag, msg); }
    public static void alert(String tag, Object msg, Throwable t) { warn(tag, msg, t); }
    public static void failure(String tag, Object msg) { warn(tag, msg); }
    public static void failure(String tag, Object msg, Throwable t) { warn(tag, msg, t); }
    public static void e(String tag, Object msg) { error(tag, msg); }
    public static void e(String tag, Object msg, Throwable t) { error(tag, msg, t); }
    public static void lError(String tag, Object msg) { error(tag, msg); }
    public static void lError(String tag, Object msg, Throwable t) { error(tag, msg, t); }
    public static void logError(String tag, Object msg) { error(tag, msg); }
    public static void logError(String tag, Object msg, Throwable t) { error(tag, msg, t); }
    /**
     * logException and exception log at ERROR; given only a Throwable, they still print its trace
     * because write takes it from msg.
     */
    public static void logException(String tag, Object msg) { error(tag, msg); }
    public static void logException(String tag, Object msg, Throwable t) { error(tag, msg, t); }
    public static void exception(String tag, Object msg) { error(tag, msg); }
    public static void exception(String tag, Object msg, Throwable t) { error(tag, msg, t); }
}
