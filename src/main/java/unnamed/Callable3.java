/*
 * A source that pushes values into its emitter and may throw.
 */
package unnamed;

public interface Callable3<T> {
    void subscribe(CreateObservable.Emitter<T> emitter) throws Exception;
}
