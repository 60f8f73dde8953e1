/*
 * A Callable2 whose call always throws a ProcessingException carrying the stored message and never
 * returns a value.
 */
package unnamed;

public final class ThrowingCallable implements Callable2<Object> {
    public final String message;

    public ThrowingCallable(String str) {
        this.message = str;
    }

    @Override // unnamed.Callable2
    public final Object call() {
        throw new ProcessingException(this.message);
    }
}
