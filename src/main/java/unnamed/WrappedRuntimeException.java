/*
 * Unchecked exception with a message-and-cause constructor and a no-argument constructor.
 */
package unnamed;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedRuntimeException() {
    }
}
