/*
 * Callback that, on any result, removes its key from the shared pending-task map and sets its
 * isCanceled flag. It marks all tasks done once the map becomes empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MapRemovalCallback implements ResultCallback2 {
    public final String key;
    public final AtomicBoolean isCanceled;

    public MapRemovalCallback(String key, AtomicBoolean isCanceled) {
        this.key = key;
        this.isCanceled = isCanceled;
    }

    @Override // unnamed.ResultCallback2
    public final void onResult(Object obj) {
        // The result must be a Throwable or null, or this cast throws.
        Throwable th = (Throwable) obj;
        HashMap pending = PendingTaskRegistry.pending;
        pending.remove(this.key);
        this.isCanceled.set(true);
        if (pending.size() == 0) {
            PendingTaskRegistry.setAllDone(true);
        }
    }
}
