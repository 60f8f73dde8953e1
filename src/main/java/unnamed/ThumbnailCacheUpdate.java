/*
 * Download listener that keeps an adapter's album cover bookkeeping current. Both a start and a
 * finish drop the item's entry from albumLoadedTimes, and a finish also caches the pair of sort
 * timestamp and local hex for the id. Both map updates happen under the adapter's lock.
 */
package unnamed;

import kotlin.Unit;

import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotoManager;

public final class ThumbnailCacheUpdate implements AlbumPhotoManager.DownloadListener {
    public final MessageDetailAdapter p_adapter;
    public final long p_id;
    public final Long p_sortTimestamp;
    public final String p_localHex;

    public ThumbnailCacheUpdate(final MessageDetailAdapter adapter, final long p_id, final Long p_sortTimestamp, final String p_localHex) {
        this.p_adapter = adapter;
        this.p_id = p_id;
        this.p_sortTimestamp = p_sortTimestamp;
        this.p_localHex = p_localHex;
    }

    @Override
    public final void onStart() {
        final MessageDetailAdapter adapter = this.p_adapter;
        final Object lock = adapter.lock;
        final long p_id = this.p_id;
        synchronized (lock) {
            adapter.albumLoadedTimes.remove(p_id);
        }
    }

    @Override
    public final void onFinish() {
        final MessageDetailAdapter p_adapter = this.p_adapter;
        final Object lock = p_adapter.lock;
        final long p_id = this.p_id;
        final Long p_sortTimestamp = this.p_sortTimestamp;
        final String p_localHex = this.p_localHex;
        synchronized (lock) {
            p_adapter.albumLoadedTimes.remove(p_id);
            p_adapter.albumCoverCache.put(p_id, new Pair2<Long, String>(p_sortTimestamp, p_localHex));
        }
        // Sent after the lock is released, so the UI handler is signalled without the lock held.
        // The sort timestamp may be null and is stored as is.
        p_adapter.uiHandler.sendEmptyMessage(103);
    }
}
