package unnamed;

/**
 * Generic interface with one method, get, that yields a T.
 */
public interface Supplier<T> {

    T get();
}
