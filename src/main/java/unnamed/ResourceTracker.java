/*
 * Tracks active resources by key through weak references registered on one reference queue. The
 * constructor starts a single-thread executor and hands it a cleanup task bound to this tracker.
 * activate stores a new reference per key, and cleanupResource removes an entry and, if the entry
 * is cacheable and still holds a resource, passes a rebuilt resource to the listener.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ResourceTracker
{

    /**
     * Must be assigned before a cacheable reference that still holds a resource is cleaned up, or
     * the listener call throws NullPointerException.
     */
    public EngineResource.ResourceListener resourceListener;
    /**
     * Maps each key to its current weak reference; every access in the shown methods happens under
     * the tracker's lock.
     */
    public final HashMap activeResources;
    public final ReferenceQueue<EngineResource<?>> referenceQueue;
    public final Executor executor;

    public ResourceTracker()
    {
        Executor executor = Executors.newSingleThreadExecutor(new ThreadNameFactory());
        this.activeResources = new HashMap<>();
        this.referenceQueue = new ReferenceQueue<>();
        this.executor = executor;
        executor.execute(new CleanupRunnable(this, 0));
    }

    public final synchronized void activate(Key resourceKey, EngineResource<?> engineResource)
    {
        WeakResourceRef weakResourceRef = new WeakResourceRef(resourceKey, engineResource, this.referenceQueue);
        // A new reference for an existing key replaces the old one, which loses its resource and
        // referent so it no longer carries anything for cleanup to report.
        WeakResourceRef weakRef = (WeakResourceRef) this.activeResources.put(weakResourceRef.key, weakResourceRef);
        if (weakRef != null)
        {
            weakRef.resource = null;
            weakRef.clear();
        }
    }

    public final void cleanupResource(WeakResourceRef weakResourceRef)
    {
        Resource<?> resource;
        synchronized (this)
        {
            // The entry is removed by key whether or not anything is reported afterwards.
            this.activeResources.remove(weakResourceRef.key);
            if (!weakResourceRef.isCacheable)
            {
                return;
            }
            resource = weakResourceRef.resource;
            if (resource == null)
            {
                return;
            }
        }
        // The listener is called outside the lock
        EngineResource<?> engineResource = new EngineResource<>(resource, true, false, weakResourceRef.key, this.resourceListener);
        this.resourceListener.onResourceReleased(weakResourceRef.key, engineResource);
    }

    /**
     * Weak reference to an active resource, enqueued on the tracker's queue once its referent is
     * collected, keeping the key and cacheability needed for cleanup after the referent is gone.
     */
    public static final class WeakResourceRef extends WeakReference<EngineResource<?>>
    {

        public final Key key;
        public final boolean isCacheable;
        public Resource<?> resource;

        public WeakResourceRef(Key key, EngineResource resource, ReferenceQueue queue)
        {
            super(resource, queue);
            AlphaMath.checkNotNull(key, "Argument must not be null");
            this.key = key;
            // Cacheability is copied at construction, and resource starts as null.
            boolean cacheable = resource.isMemoryCacheable;
            this.resource = null;
            this.isCacheable = cacheable;
        }
    }
}
