/*
 * Global layout listener on a view tree that also exposes a public laidOut flag for callers to
 * read or set.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public boolean laidOut;

    public final void cancel() {
        throw null;
    }

    @Override
    public final void onGlobalLayout() {
        throw null;
    }

}
