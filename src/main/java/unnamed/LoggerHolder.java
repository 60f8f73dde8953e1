/*
 * Holds a LoggerApi alongside a replaceable EventRecorder delegate that starts as the shared no-op
 * recorder.
 */
package unnamed;

public final class LoggerHolder {

    public static final NoOpLogger NO_OP = new NoOpLogger();
    public final LoggerApi api;
    public EventRecorder delegate;

    public LoggerHolder(LoggerApi api) {
        this.api = api;
        this.delegate = NO_OP;
    }

    /**
     * Recorder that reports a null tag and ignores record and reset calls.
     */
    public static final class NoOpLogger implements EventRecorder {

        @Override
        public final String getTag() {
            return null;
        }

        @Override
        public final void record(long rawTimestamp, String message) {
        }

        @Override
        public final void reset() {
        }
    }
}
