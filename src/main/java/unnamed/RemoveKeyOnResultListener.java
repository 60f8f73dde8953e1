/*
 * Result callback that drops its key from the shared PendingRegistry.pending map and sets its own
 * done flag. Once no keys remain, it calls PendingRegistry.onAllResolved(true).
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RemoveKeyOnResultListener implements ResultCallback2 {
    public final String key;
    public final AtomicBoolean done;

    public RemoveKeyOnResultListener(String key, AtomicBoolean allDone) {
        this.key = key;
        this.done = allDone;
    }

    @Override
    public final void onResult(Object o) {
        ResultData result = (ResultData) o;
        HashMap<String, Object> p = PendingRegistry.pending;
        p.remove(key);
        done.set(true);
        // Fires whenever this removal leaves the map empty.
        if (p.size() == 0) {
            PendingRegistry.onAllResolved(true);
        }
    }
}
