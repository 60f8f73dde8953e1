/*
 * Adds two boolean callbacks to ItemObserver: handleError for a Throwable and test for one item.
 */
package unnamed;

public interface ErrorAwareObserver<T> extends ItemObserver<T> {
    boolean handleError(Throwable th);
    boolean test(T t);
}
