/*
 * An IllegalStateException whose message is either the given text or that text run through
 * String.format with the arguments.
 */
package unnamed;

public final class FormattedStateException extends IllegalStateException {

    public FormattedStateException(String reason, Object... args) {
        super(String.format(reason, args));
    }

    public FormattedStateException(String reason) {
        super(reason);
    }

}
