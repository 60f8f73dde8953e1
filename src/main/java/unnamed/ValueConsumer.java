package unnamed;

/**
 * Single-method callback for one value; implementations may cast it to a concrete type.
 */
public interface ValueConsumer<T> {
    void accept(T t);
}
