/*
 * Provides object pools that create instances on demand. obtain wraps a synchronized pool of the
 * given size with a factory and a reset step that does nothing. acquire reuses a pooled instance
 * or builds a new one, and release resets an instance and offers it back to the pool. For Poolable
 * objects, both methods keep the state verifier's released flag in step: false while the object is
 * in use and true once it is returned.
 */
package unnamed;

import android.util.Log;

public final class FactoryPools {

    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Poolable {

        ReleaseTracker.Default getStateVerifier();
    }

    @SuppressWarnings("unchecked")
    public static <T> FactoryPool<T> obtain(int size, Factory<T> factory) {
        SynchronizedPool<T> pool = new SynchronizedPool<>(size);
        Resetter<T> resetter = (Resetter<T>) NO_OP_RESETTER;
        return new FactoryPool<>(pool, factory, resetter);
    }

    public static final class FactoryPool<T> implements ObjectPool2<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final ObjectPool2<T> pool;

        public FactoryPool(SynchronizedPool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;

        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().released = true;
            }
            resetter.reset(instance);
            return pool.release(instance);
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // An empty pool yields null, so a fresh instance is built; each creation is logged
            // only when VERBOSE logging is on for the FactoryPools tag.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The flag is cleared for pooled and newly built instances alike, so every acquired
            // instance starts out marked as in use.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().released = false;
            }
            return result;
        }
    }
}
