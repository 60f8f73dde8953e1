package unnamed;

/**
 * A simple interface that transforms a stack trace
 * to another representation based on the app needs.
 */
public interface StackTraceTransformer {
    /**
     * It can manipulate the given stack trace in some way and
     * return the transformed stack trace.
     */
    StackTraceElement[] transformStackTrace(StackTraceElement[] stackTraceElements);
}
