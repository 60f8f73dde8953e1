/*
 * Abstract set of queries, with no implementation here, about a view inside a CoordinatorLayout:
 * sizes, start and end margins, four int state codes, and tests on velocity, threshold and
 * nearness to an edge.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class LayoutBehaviorCallbacks {
    /**
     * The four state getters return codes chosen by each subclass, so callers should compare
     * against their return values rather than against fixed numbers.
     */
    public abstract int getDraggingState();

    public abstract int getEndMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract int getEndState();

    public abstract int getMaxSize();

    public abstract int getParentSize(CoordinatorLayout coordinatorLayout);

    public abstract int getSettlingState();

    public abstract int getStartMargin(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract int getStartState();

    public abstract <V extends View> int getViewSize(V v);

    public abstract boolean isCloseToEdge(View view);

    public abstract boolean isFlingVelocity(float f, float f2);

    public abstract boolean isPastThreshold(float f);

    public abstract void setMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2);

    public abstract void setStartMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i);

    public abstract boolean shouldHide(View view, float velocity);

    public abstract float toFraction(int i);
}
