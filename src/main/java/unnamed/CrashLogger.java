package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the app's log lines go besides logcat: every listener (the Application adds one that
 * writes the app's log file) gets each line that Logger2 or these methods log. A throwable goes
 * with its stack trace.
 */
public final class CrashLogger {

    public static final CrashLogger instance = new CrashLogger();

    public final List<LogWriterListener> listeners = new ArrayList<>();

    private CrashLogger() {
    }

    /** Logs to logcat and hands the line to the listeners. */
    public static void log(int priority, String tag, String message, Throwable t) {
        String text = t == null ? String.valueOf(message) : message + '\n' + Log.getStackTraceString(t);
        Log.println(priority, String.valueOf(tag), text);
        instance.dispatch(priority, tag, text);
    }

    public static void record(int priority, String tag, String message, Throwable t) { log(priority, tag, message, t); }
    public static void logAndWriteFile(int priority, String tag, String message, Throwable t) { log(priority, tag, message, t); }

    /** Hands an already logged line to the listeners. */
    void dispatch(int priority, String tag, String text) {
        List<LogWriterListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (LogWriterListener l : copy) {
            l.onLog(priority, tag, text);
        }
    }
}
