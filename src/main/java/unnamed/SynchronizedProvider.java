/*
 * Thread-safe lazy Supplier that calls the wrapped supplier only once and returns the cached
 * result on every later call.
 */
package unnamed;

public final class SynchronizedProvider<T> implements Supplier<T> {
    public volatile Object instance;

    /**
     * Private sentinel that no supplier can return, so a null result is still cached.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Supplier<T> value;

    public SynchronizedProvider(Supplier<T> initializer) {
        this.instance = UNINITIALIZED;
        this.value = initializer;
    }

    @Override
    public final T get() {
        Object result = this.instance;
        Object uninitialized = UNINITIALIZED;
        // Double-checked locking: the delegate is queried once, then released
        if (result == uninitialized) {
            synchronized (this) {
                result = this.instance;
                if (result == uninitialized) {
                    result = this.value.get();
                    this.instance = result;
                    // Clears the delegate once its result is stored, because it will never be
                    // called again.
                    this.value = null;
                }
            }
        }

        return (T) result;
    }
}
