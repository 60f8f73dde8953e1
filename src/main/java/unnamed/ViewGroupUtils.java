/*
 * Static pass-throughs for a view group's nested scroll axes and transition-group flag; each one
 * simply forwards the call to the given ViewGroup.
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewGroupUtils {
    public static int getNestedScrollAxes(ViewGroup viewGroup) {
        return viewGroup.getNestedScrollAxes();
    }

    public static boolean isTransitionGroup(ViewGroup viewGroup) {
        return viewGroup.isTransitionGroup();
    }

    public static void setTransitionGroup(ViewGroup viewGroup, boolean z) {
        viewGroup.setTransitionGroup(z);
    }
}
