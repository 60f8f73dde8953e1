/*
 * Reports a message that is missing required fields, as an unchecked exception with a default text
 * when no message is given.
 */
package unnamed;

public final class UninitializedMessageException extends RuntimeException {

    public UninitializedMessageException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }

    public UninitializedMessageException(String message) {
        super(message);
    }

    public UninitializedMessageException(String message, Throwable cause) {
        super(message, cause);
    }

    public UninitializedMessageException(Throwable cause) {
        super(cause);
    }
}
