/*
 * Wraps the bounded pool's acquire and release in one shared lock object, so calls from several
 * threads run one at a time. Release rejects a null instance before it takes the lock.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedPool<T> extends BoundedObjectPool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int capacity) {
        super(capacity);
    }

    @Override
    public boolean release(T instance) {
        Intrinsics.checkNotNullParameter(instance, "instance");
        synchronized (lock) {
            return super.release(instance);
        }
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
}
