/*
 * IllegalStateException subclass built from a message only, with no cause.
 */
package unnamed;

public final class ThrowableStateException extends IllegalStateException {
    public ThrowableStateException(String str) {
        super(str);
    }
}
