/*
 * Supplier that creates its value once on the first get() and caches it, using double-checked
 * locking.
 */
package unnamed;

public final class LazyValue3 implements Supplier<Object> {
    /**
     * Volatile so that a thread skipping the lock sees the value fully published.
     */
    public volatile Object value;

    public final Supplier provider;

    public LazyValue3(Supplier provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Object tmpValue = value;
        if (tmpValue == null) {
            synchronized (this) {
                // Re-read under the lock so a thread that waited does not create a second value.
                if ((tmpValue = value) == null) {
                    Object created = provider.get();
                    ColorInterpolator.requireNonNull(created, "Argument must not be null");
                    value = created;
                }
            }
        }
        return value;
    }
}
