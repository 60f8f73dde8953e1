/*
 * Wraps an IllegalStateException with an ErrorContext and passes both unchanged to
 * ContextualException.
 */
package unnamed;

public final class ContextualIllegalStateException extends ContextualException {
    public ContextualIllegalStateException(IllegalStateException cause, ErrorContext context) {
        super(cause, context);
    }
}
