/*
 * Wraps a decoded resource so it can be locked while in use and reused from a shared pool. recycle
 * on a locked wrapper only records the request, and unlock finishes it. An unlocked recycle passes
 * recycling to the inner resource, drops it and returns the wrapper to POOL. Both methods are
 * synchronized on the wrapper.
 */
package unnamed;

public final class PooledResource<Z> implements DecodedResource<Z>, FactoryPools.Poolable {
    public final RecycleVerifier.Default stateVerifier = new RecycleVerifier.Default();
    public DecodedResource<Z> resource;
    public boolean isLocked;
    public boolean isRecycled;
    /**
     * The factory makes wrappers with no resource, so resource must be assigned before get,
     * getSize or getResourceClass.
     */
    public static final FactoryPools.FactoryPool POOL = FactoryPools.obtain(20, new FactoryPools.Factory() {
        @Override
        public final Object create() {
            return new PooledResource();
        }
    });

    @Override
    public final int getSize() {
        return this.resource.getSize();
    }

    @Override
    public final RecycleVerifier.Default getStateVerifier() {
        return this.stateVerifier;
    }

    @Override
    public final Class<Z> getResourceClass() {
        return this.resource.getResourceClass();
    }

    /**
     * Unlocking twice throws; a recycle requested while locked is carried out here.
     */
    public final synchronized void unlock() {
        this.stateVerifier.verifyNotRecycled();
        if (!this.isLocked) {
            throw new IllegalStateException("Already unlocked");
        }
        this.isLocked = false;
        if (this.isRecycled) {
            recycle();
        }
    }

    @Override
    public final Z get() {
        return this.resource.get();
    }

    @Override
    public final synchronized void recycle() {
        this.stateVerifier.verifyNotRecycled();
        this.isRecycled = true;
        // The resource is set to null after recycling, so later get or getSize calls on this
        // wrapper fail until it is given a new resource.
        if (!this.isLocked) {
            this.resource.recycle();
            this.resource = null;
            POOL.release(this);
        }
    }
}
