package unnamed;

/** Hands each line that CrashLogger receives to a LogWriter. */
public final class LogWriterListener {

    public final LogWriter writer;

    public LogWriterListener(LogWriter writer) {
        this.writer = writer;
    }

    public void onLog(int level, String tag, String message) {
        writer.log(level, tag, message);
    }
}
