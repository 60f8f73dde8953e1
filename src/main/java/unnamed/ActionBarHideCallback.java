/*
 * Reacts to two animation events on the object held in dialog. When a hide finishes it puts its C
 * view back to full opacity, calls d(null) on F and drops the F reference. When a show starts it
 * makes C visible and, if C's parent is a View, passes that parent to the shared ViewCompat
 * dispatcher.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ActionBarHideCallback extends ViewAnimationListener {

    public final androidx.appcompat.app.d dialog;

    public ActionBarHideCallback(androidx.appcompat.app.d dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onHideFinished() {
        androidx.appcompat.app.d delegatePlus = this.dialog;
        // Precondition: F must still be set here, because it is dereferenced before it is cleared;
        // once cleared, a later hide would fail on the null F.
        delegatePlus.C.setAlpha(1.0f);
        delegatePlus.F.d(null);
        delegatePlus.F = null;
    }

    @Override
    public final void onShowStarted() {
        androidx.appcompat.app.d delegatePlus = this.dialog;
        // 0 is View.VISIBLE, so the view shows before the show animation runs.
        delegatePlus.C.setVisibility(0);
        // A parent that is not a View, such as a view root, is skipped and nothing is dispatched.
        if (delegatePlus.C.getParent() instanceof View) {
            View view = (View) delegatePlus.C.getParent();
            WeakHashMap<View, ViewPropertyInfo> weakHashMap = ViewCompat.propertyInfos;
            ViewCompat.dispatcher.dispatch(view);
        }
    }
}
