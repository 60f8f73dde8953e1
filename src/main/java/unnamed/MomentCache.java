/*
 * Keeps one cache of moments per user id, with each moment keyed by its serverId.
 */
package unnamed;

import android.util.LongSparseArray;

import java.util.HashMap;

import org.weldabex.api.Moment;

public final class MomentCache {
    public static final HashMap<String, MomentCache> caches = new HashMap<>();
    public final LongSparseArray<Moment> moments = new LongSparseArray<>();

    /**
     * Creates a user's cache on the first request, under the class lock; later calls get the same
     * instance.
     */
    public static synchronized MomentCache forUser(String userId) {
        MomentCache cache = caches.get(userId);
        if (cache == null) {
            cache = new MomentCache();
            caches.put(userId, cache);
        }
        return cache;
    }

    public synchronized void add(Moment moment) {
        // A moment whose serverId is already present replaces the old one.
        moments.put(moment.serverId, moment);
    }
}
