/*
 * Checked exception that carries a message along with the cause it wraps.
 */
package unnamed;

public final class WrappedException extends Exception {
    public WrappedException(String str, Throwable th) {
        super(str, th);
    }
}
