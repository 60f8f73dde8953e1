/*
 * Computes its value on the first getValue call, using the initializer, and caches it for later
 * calls. When serialized, it writes a SerializedLazyValue that holds the value, which forces
 * computation first.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class LazyValue<T> implements Lazy<T>, Serializable {
    public ResultSupplier<? extends T> initializer;
    public Object value;

    private final Object writeReplace() {
        return new SerializedLazyValue<>(this.getValue());
    }

    @Override
    public final T getValue() {
        if (this.value == BuildersKt.UNINITIALIZED) {
            ResultSupplier<? extends T> initializer = this.initializer;
            Intrinsics.checkNotNull(initializer);
            this.value = initializer.getResult();
            // Dropping the initializer after use lets whatever it captured be garbage-collected.
            this.initializer = null;
        }

        return (T) this.value;
    }

    @Override
    public final String toString() {
        // Checks the sentinel directly so that printing never triggers computation.
        return this.value != BuildersKt.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
