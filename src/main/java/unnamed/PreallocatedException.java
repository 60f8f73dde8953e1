/*
 * Supplies scan exceptions cheaply: one shared instance with an empty stack trace is returned
 * unless ScanException.stackTraceEnabled is set, in which case each call gets a fresh exception.
 */
package unnamed;

public final class PreallocatedException extends ScanException {
    public static final PreallocatedException preallocated;

    static {
        preallocated = new PreallocatedException();
        preallocated.setStackTrace(ScanException.EMPTY_TRACE);
    }

    public static PreallocatedException getInstance() {
        return ScanException.stackTraceEnabled ? new PreallocatedException() : preallocated;
    }
}
