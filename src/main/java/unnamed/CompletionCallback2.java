/*
 * Single-method callback invoked without arguments; no member uses T.
 */
package unnamed;

public interface CompletionCallback2<T> {
    void onComplete();
}
