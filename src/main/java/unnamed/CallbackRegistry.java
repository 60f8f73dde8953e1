/*
 * Holds a callback store, a map of notified entries and a cache-valid flag, with a no-argument
 * Action interface.
 */
package unnamed;

import java.util.HashMap;

public final class CallbackRegistry {
    public boolean mCacheValid = false;
    public final ArrayStore mCallbacks = new ArrayStore<>(0);
    public final HashMap mNotified = new HashMap<>();

    public interface Action {
        void perform();
    }
}
