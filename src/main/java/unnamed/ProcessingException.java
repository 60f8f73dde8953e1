/*
 * Final WrapperException subtype whose three constructors pass a message, a cause, or both
 * unchanged to the superclass.
 */
package unnamed;

public final class ProcessingException extends WrapperException {
    private static final long serialVersionUID = 1L;

    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProcessingException(Throwable cause) {
        super(cause);
    }
}
