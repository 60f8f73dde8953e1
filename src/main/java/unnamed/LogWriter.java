package unnamed;

/** Writes a log line somewhere (a file); level is android.util.Log's priority. */
public interface LogWriter {
    void log(int level, String tag, String message);

    /** Logs the line with the throwable through CrashLogger. */
    static void log(int level, String tag, String message, Throwable t) {
        CrashLogger.log(level, tag, message, t);
    }
}
