/*
 * Wraps an object as a Runnable and keeps only that object; the Context argument is not stored.
 */
package unnamed;

import android.content.Context;

public final class DeferredTarget implements Runnable {
    public final Object target;

    public DeferredTarget(Context context, Object obj) {
        this.target = obj;
    }

    @Override
    public final void run() {
        throw null;
    }
}
