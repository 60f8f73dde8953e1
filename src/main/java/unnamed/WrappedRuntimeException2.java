/*
 * Unchecked exception that wraps a given cause, so it needs no throws declaration.
 */
package unnamed;

public final class WrappedRuntimeException2 extends RuntimeException {
    public WrappedRuntimeException2(Throwable th) {
        super(th);
    }
}
